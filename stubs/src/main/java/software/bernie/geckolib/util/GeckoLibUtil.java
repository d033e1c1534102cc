// Stand-in for GeckoLib's GeckoLibUtil: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return new AnimatableInstanceCache(animatable);
    }

    /** For the host and tests: runs each of the animatable's controllers once at its current tick. */
    public static void tickAnimations(GeoAnimatable animatable) {
        animatable.getAnimatableInstanceCache().getManagerForId(0).tick();
    }
}
