/*
 * Steam boat watercraft that advances a paddle angle from its speed each tick and updates steam
 * sound on the client while afloat. It also supplies fixed tuning values to the Watercraft base
 * class. The collision check reports false for this entity; its solid footprint is instead built
 * from SteamBoatHitboxes by ShipCollisionShapes.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.client.audio.SteamSoundHandler;
import com.weltanix.vehicle.entity.Watercraft;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SteamBoatEntity extends Watercraft implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Current and previous-tick paddle angles; keeping both lets getPaddleRotation blend between
     * ticks.
     */
    private float paddleRotation, paddleRotationO;

    /** Paddle rotation factor applied to the scaled speed each tick. */
    private static final float PADDLE_DEG_PER_BLOCK = 28.0F;

    public SteamBoatEntity(EntityType<? extends SteamBoatEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The old value is saved before the increment, so interpolation runs from last tick's
        // angle to this one. The angle grows by speed × 0.05 × 28, that is speed × 1.4 per tick,
        // so a speed of 10 adds 14. It is never wrapped.
        paddleRotationO = paddleRotation;
        paddleRotation += (float) (this.getSpeed() * 0.05) * PADDLE_DEG_PER_BLOCK;

        if (this.m_9236_().m_5776_() && this.isAfloat()) {
            // DistExecutor runs the nested supplier only on the physical client, so the client
            // audio class is never touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SteamSoundHandler.update(this));
        }
    }

    public float getPaddleRotation(float partialTicks) {
        // Linear blend: partialTicks 0 gives the previous tick's angle and 1 gives the current
        // one.
        return Mth.m_14179_(partialTicks, paddleRotationO, paddleRotation);
    }

    // ----- Sea-pass tuning -----

    @Override protected double getDraft() { return 1.825; }

    @Override public float getBoatMaxSpeed() { return 11.0F; }

    @Override protected float getBoatAccel() { return 0.03F; }
    @Override protected float getCoastDrag() { return 0.99F; }
    @Override protected float getBoatMaxTurn() { return 12.0F; }

    // ----- Wallow ranges -----
    @Override public float getWavePeriodTicks() { return 90.0F; }
    @Override public float getWaveSwayDegrees() { return 1.2F; }
    @Override public float getWaveHeavePixels() { return 0.5F; }

    // ----- Passing-boat wake. -----
    @Override public float getBouncePeriodTicks() { return 45.0F; }

    // ----- Wedge pose. -----
    @Override protected float getMaxBowLift() { return 2.5F; }
    @Override protected float getMaxTurnLean() { return 5.0F; }

    @Override public net.minecraft.world.phys.Vec3 getMooringSternAnchor() { return new net.minecraft.world.phys.Vec3(0.0, 2.0125, -2.875); }

    // ----- State / interaction -----

    @Override
    public boolean m_5829_() {
        // False here, so shapes for this boat come only from the per-part boxes that
        // ShipCollisionShapes publishes.
        return false;
    }

    // ----- GeckoLib -----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
