// Stand-in for GeckoLib's AnimatableInstanceCache: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animatable.instance;

public interface AnimatableInstanceCache {
}
