/*
 * Supplies GeckoLib with the small marine engine's geometry, texture and fuel-door animation, then
 * adds manual bone motion each frame. After the base animations run, the "bone" bone's Y rotation
 * is set from the engine's helm angle. While the engine is running, the "propeller" bone's Z
 * rotation is computed from the game tick.
 */
package com.weltanix.vehicle.client.render.engine;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SmallMarineEngineModel extends GeoModel<SmallMarineEngine> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("navsmotorsinc", "geo/engine/small_motor_marine.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/item/motor/small_motor_marine.png");
    /**
     * This file holds the fuel-door animation that the "fuel" controller plays.
     */
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("navsmotorsinc", "animations/engine/small_motor_marine_fuel.animation.json");

    /** Propeller spin rate: 72 deg/tick, i.e. 5 ticks per revolution. */
    private static final double SPIN_DEG_PER_TICK = 72.0;

    @Override public ResourceLocation getModelResource(SmallMarineEngine animatable)     { return MODEL; }
    @Override public ResourceLocation getTextureResource(SmallMarineEngine animatable)   { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(SmallMarineEngine animatable) { return ANIMATION; }

    @SuppressWarnings({"unchecked","rawtypes"})
    @Override
    public void setCustomAnimations(SmallMarineEngine engine, long instanceId,
                                    AnimationState<SmallMarineEngine> animationState) {
        // Runs the base animation pass first, so the manual rotations below are the last values
        // written to the bones.
        super.setCustomAnimations(engine, instanceId, animationState);

        // Helm yaw from the engine's field.
        AnimationProcessor proc = this.getAnimationProcessor();
        CoreGeoBone root = proc.getBone("bone");
        // Replaces the Y rotation with helmAngleRad every frame. A missing bone is skipped.
        if (root != null) root.setRotY(engine.helmAngleRad);

        // Propeller spin computed directly from the game tick while running,
        // bypassing the animation controller.
        CoreGeoBone propeller = proc.getBone("propeller");
        // Spin is only written while running, and a missing propeller bone is skipped.
        if (propeller != null && engine.running) {
            // The argument is not used by the engine's getTick.
            double t = engine.getTick(null);
            // Example: at tick 1000.5 with direction 1, 1000.5 × 72 = 72036, and 72036 % 360 =
            // 36°. With direction −1, Java's remainder keeps the sign, giving −36°.
            double deg = (t * SPIN_DEG_PER_TICK * engine.spinDirection) % 360.0;
            propeller.setRotZ((float) Math.toRadians(deg));
        }
    }
}
