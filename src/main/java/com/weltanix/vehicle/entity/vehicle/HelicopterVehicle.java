package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.init.NavItems;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** A helicopter rotorcraft entity. */
public class HelicopterVehicle extends Rotorcraft implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Starts at -1 so the first tick always runs the update.
     */
    private int lastBladeUpdateTick = -1; // per-tick guard so the spin ramp doesn't compound
    private float torque = 0.0f; // drive torque: ramped up while piloted, decays to 0 on the ground

    public HelicopterVehicle(EntityType<? extends HelicopterVehicle> type, Level worldIn) {
        super(type, worldIn);
    }

    @Override
    public void m_8119_() {
        // Fit helicopters without a motor out with the turbine engine (server only).
        if (!m_9236_().m_5776_() && getMotorStack().m_41619_()) {
            setMotorStack(new ItemStack(NavItems.HELICOPTER_TURBINE_ENGINE.get()));
        }
        super.m_8119_();
        // Runs after super.m_8119_(). The tick guard stops a second advance if the parent also
        // spun the rotor this tick.
        spinUpRotor();
    }

    @Override
    protected void spinUpRotor() {
        if (f_19797_ == lastBladeUpdateTick) return; // advance once per tick
        lastBladeUpdateTick = f_19797_;

        if (isFrozen()) {
            rotorSpeed = 0.0f; torque = 0.0f;
            // Matching the last angle to the current one stops render interpolation from showing
            // leftover spin.
            lastRotorAngle = rotorAngle;
            return;
        }

        // One tick, in seconds, at 20 ticks per second.
        final float DT = 0.05f;
        final float maxBladeSpeed = topRotorSpeed();
        final float W = warmupSeconds();
        // Steady-state spin = torque / DRAG, so the top torque is DRAG × top speed.
        final float DRAG = 1.0f;
        final float torqueMax = DRAG * maxBladeSpeed;
        // Throttle ramp reaches torqueMax in 60% of the warmup time.
        final float torqueRate = torqueMax / (0.6f * W);
        final float inertia = 0.15f * W;

        boolean piloted = rideable() && m_6688_() != null;
        // On the ground or with no free space just below.
        boolean grounded = m_20096_() || !m_9236_().m_45756_(this, m_20191_().m_82386_(0.0, -0.12, 0.0));

        // Drive in TORQUE, integrate the SPEED.
        if (piloted) {
            // Ramp up from the current torque.
            torque = Math.min(torqueMax, torque + torqueRate * DT);
        } else if (grounded) {
            // Spool the rotor down to rest without a pilot.
            torque = Math.max(0.0f, torque - torqueRate * DT * 2.0f);
        } else {
            // With torque equal to drag, accel is 0, so the current spin is held exactly.
            torque = DRAG * rotorSpeed;   // airborne without a pilot: torque balances drag, spin is held
        }
        float accel = (torque - DRAG * rotorSpeed) / inertia;
        // Clamped to [0, top speed], so a large accel step cannot overshoot or reverse the rotor.
        rotorSpeed = Mth.m_14036_(rotorSpeed + accel * DT, 0.0f, maxBladeSpeed);
    }

    /**
     * Without drive power the body motion is cleared instead of advanced.
     */
    @Override
    public void advanceMotion() {
        // Zero or negative drive power clears the motion rather than letting it coast.
        if (getDrivePower() <= 0.0f) { bodyMotion = Vec3.f_82478_; return; }
        super.advanceMotion();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

}
