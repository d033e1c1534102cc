/*
 * GeckoLib animatable for the big diesel engine. One controller is asked each frame whether to
 * loop "run", depending on the public running flag. Animation time comes from the client world's
 * game time plus the partial tick.
 */
package com.weltanix.vehicle.client.render.engine;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Client-side GeckoLib bridge. Carries a single animation controller that
 *  plays "run" on loop when {@link #running} is true and stops otherwise. */
public class BigDieselEngine implements GeoAnimatable {

    /**
     * Per-instance animation state that GeckoLib keeps for this object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");

    /** Whether the "run" animation plays. */
    public boolean running = false;

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses a 0-tick transition, so starting or stopping the loop switches at
        // once; the predicate reads running again every time GeckoLib evaluates it.
        controllers.add(new AnimationController<>(this, "run", 0, state -> {
            if (running) return state.setAndContinue(RUN);
            return PlayState.STOP;
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    /**
     * Returns 0 when no world is loaded, such as on menu screens.
     */
    @Override public double getTick(Object object) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null ? mc.f_91073_.m_46467_() + mc.m_91296_() : 0;
    }
}
