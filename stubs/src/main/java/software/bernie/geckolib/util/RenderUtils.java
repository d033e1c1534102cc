// Stand-in for GeckoLib's RenderUtils: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.util;

public class RenderUtils {
}
