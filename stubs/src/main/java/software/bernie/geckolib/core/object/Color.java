// Stand-in for GeckoLib's Color: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.object;

public class Color {
}
