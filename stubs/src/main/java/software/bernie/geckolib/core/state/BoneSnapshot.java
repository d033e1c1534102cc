// Stand-in for GeckoLib's BoneSnapshot: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.state;

public class BoneSnapshot {
}
