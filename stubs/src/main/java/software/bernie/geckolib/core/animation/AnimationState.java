// Stand-in for GeckoLib's AnimationState: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animation;

public class AnimationState<T> {
}
