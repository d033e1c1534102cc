// Stand-in for GeckoLib's AnimatableManager: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animation;

public class AnimatableManager {
    public static class ControllerRegistrar {
    }
}
