// Stand-in for GeckoLib's GeoAnimatable: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animatable's clock in ticks; controllers keep time on it. */
    double getTick(Object object);
}
