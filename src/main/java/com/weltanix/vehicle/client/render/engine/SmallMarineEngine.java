/*
 * GeckoLib animatable for the small marine engine, holding public fields that outside code sets
 * and the model reads each frame. Only the fuel door is driven through a GeckoLib controller. Helm
 * yaw, spin direction and running are applied straight to bones by SmallMarineEngineModel, and
 * animation time is client game time plus the partial tick.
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

public class SmallMarineEngine implements GeoAnimatable {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * When false, the model skips the propeller spin.
     */
    public boolean running = false;
    /** Helm yaw in radians around the bone's Y. */
    public float helmAngleRad = 0f;
    /** Propeller spin direction multiplier. */
    public float spinDirection = 1f;
    /** True while the fuel door should be open; plays and holds "open_fuel". */
    public boolean nozzleInTank = false;

    private static final RawAnimation OPEN_FUEL =
            RawAnimation.begin().thenPlayAndHold("open_fuel");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The "fuel" controller blends over 5 ticks. While nozzleInTank is set it plays
        // "open_fuel" once and holds the last frame, and clearing the flag stops the controller.
        controllers.add(new AnimationController<>(this, "fuel", 5, state -> {
            if (nozzleInTank) return state.setAndContinue(OPEN_FUEL);
            return PlayState.STOP;
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public double getTick(Object object) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns 0 when no world is loaded; the model's propeller spin also reads this value.
        return mc.f_91073_ != null ? mc.f_91073_.m_46467_() + mc.m_91296_() : 0;
    }
}
