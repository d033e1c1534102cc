package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.client.VehicleSupport;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.PlaneInputMsg;
import com.weltanix.vehicle.network.sync.SyncedVehicleData;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for flying vehicle rigs. Holds the lift and propeller physics,
 * the flap state, and the aviation-specific overrides of the powered rig's
 * ground-physics hooks (motion, steering easing, chassis tilt, wheel spin
 * and engine sound).
 *
 * <p>Throttle drives forward speed and lift; the flaps add or remove lift;
 * steering input turns the yaw, scaled by speed and by whether the aircraft
 * is airborne.
 */
public abstract class Aircraft extends PoweredRig {

    /**
     * Flap state, stored as the ordinal of {@link FlapDirection}.
     */
    protected static final EntityDataAccessor<Integer> FLAP_DIRECTION =
            SynchedEntityData.m_135353_(Aircraft.class, EntityDataSerializers.f_135028_);

    /** Current lift value. */
    protected static final EntityDataAccessor<Float> LIFT =
            SynchedEntityData.m_135353_(Aircraft.class, EntityDataSerializers.f_135029_);

    /** Whether this aircraft has a propeller. */
    protected static final EntityDataAccessor<Boolean> HAS_PROPELLER =
            SynchedEntityData.m_135353_(Aircraft.class, EntityDataSerializers.f_135035_);

    /**
     * Synced wrapper around {@link #LIFT}; the client sends its predicted
     * value to the server with the plane input.
     */
    protected final SyncedVehicleData<Float> lift =
            new SyncedVehicleData<>(this, LIFT);

    /** Slew-rate-limited turn angle (degrees). */
    public float turnAngle;

    /** Last-tick value of {@link #turnAngle} for animation pass. */
    public float prevTurnAngle;

    /** Turn angle scaled by speed; used for the yaw change. */
    public float wheelAngle;

    /** Yaw change applied this tick. */
    public float deltaYaw;

    /** Propeller speed, in degrees per tick. */
    protected float propRpm;

    /** Previous tick's steering input. */
    protected float prevSteeringInput;

    /** Vertical velocity in blocks/tick — added to the body so altitude changes. */
    protected double verticalVelocity;

    /** Current propeller rotation angle (degrees). */
    protected float propAngle;

    /** Last-tick value for animation interp. */
    protected float lastPropAngle;

    /** Wheel spin speed, wheel angle and last-tick wheel angle for animation interp. */
    protected float tireSpin;
    protected float tireAngle;
    protected float lastTireAngle;

    protected Aircraft(EntityType<?> entityType, Level worldIn) {
        super(entityType, worldIn);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FLAP_DIRECTION, FlapDirection.NONE.ordinal());
        this.f_19804_.m_135372_(LIFT, 0.0f);
        this.f_19804_.m_135372_(HAS_PROPELLER, false);
    }

    public boolean hasPropeller() { return this.f_19804_.m_135370_(HAS_PROPELLER); }
    public void setHasPropeller(boolean has) { this.f_19804_.m_135381_(HAS_PROPELLER, has); }


    // =================================================================
    //                       FLIGHT PHYSICS
    // =================================================================

    /**
     * Updates propeller speed, forward speed from the throttle, lift from
     * speed and flaps, and builds {@link #bodyMotion} from the yaw and the
     * vertical velocity (with gravity and damping).
     */
    @Override
    public void advanceMotion() {
        this.bodyMotion = Vec3.f_82478_;
        FluidState fluidstate = this.m_9236_().m_6425_(this.m_20183_());
        // In any non-empty fluid, speed and horizontal motion each move 1 toward zero per tick
        // without crossing it.
        if (!fluidstate.m_76178_()) {
            // Water drag.
            this.currentSpeed = approachZero(this.currentSpeed, 1.0f);
            this.vehicleMotionX = approachZero(this.vehicleMotionX, 1.0f);
            this.vehicleMotionZ = approachZero(this.vehicleMotionZ, 1.0f);
        }
        // With a rider on a rideable rig, rpm climbs 1 per tick to a cap of 120, so it takes 120
        // ticks from rest. Otherwise it decays 5% per tick, e.g. 120 to 114.
        if (this.rideable() && this.m_6688_() != null)
            this.propRpm = Math.min(this.propRpm + 1.0f, 120.0f);
        else
            this.propRpm *= 0.95f;
        // Advanced only when m_5776_() is true; the render angle interpolates from this.
        if (this.m_9236_().m_5776_())
            this.propAngle += this.propRpm;

        // Lift from throttle and speed, then flap modulation.
        float liftK = 0.0f;
        if (this.m_6688_() != null) {
            float throttle = this.getThrottle();
            if (this.rideable() && throttle > 0.0f) {
                // Under throttle, a falling aircraft loses 5% of its sink rate per tick.
                if (this.verticalVelocity < 0.0) this.verticalVelocity *= 0.95;
                float accel = 0.5f;
                float max = 30.0f;
                // The cap is checked before adding, so a speed just under 30 can overshoot by up
                // to 0.5, e.g. 29.8 to 30.3.
                if (this.currentSpeed < max)
                    this.currentSpeed += accel;
                // Lift rises linearly to 0.051 at speed 15, e.g. 0.0255 at 7.5. Gravity is 0.05,
                // so full throttle nets only +0.001 per tick before flaps.
                liftK = 0.051f * (Math.min(this.currentSpeed, 15.0f) / 15.0f);
            } else if (throttle < 0.0f) {
                if (this.isFlying()) this.currentSpeed *= 0.95f;
                else                 this.currentSpeed *= 0.9f;
            }
            // Negative throttle also lands here, so both decays apply, e.g. 0.95 × 0.995 per tick
            // while flying.
            if (throttle <= 0.0f) {
                if (this.isFlying()) this.currentSpeed *= 0.995f;
                else                 this.currentSpeed *= 0.98f;
                // Coasting lift tops out at 0.04, below gravity, so without flaps the aircraft
                // always sinks.
                liftK = 0.04f * (Math.min(this.currentSpeed, 15.0f) / 15.0f);
            }
        } else if (this.isFlying()) {
            this.currentSpeed *= 0.98f;
        } else {
            this.currentSpeed *= 0.85f;
        }

        switch (this.getFlapDirection()) {
            // Up flaps add nothing below speed 5 and the full 0.04 from speed 20, e.g. 0.02 at
            // 12.5.
            case UP:    liftK += 0.04f * (Math.min(Math.max(this.currentSpeed - 5.0f, 0.0f), 15.0f) / 15.0f); break;
            // This can make liftK negative, pushing the aircraft down faster than gravity alone.
            case DOWN:  liftK -= 0.06f * (Math.min(this.currentSpeed, 15.0f) / 15.0f); break;
            case NONE:  break;
        }
        this.lift.set(this, liftK);

        // Forward direction from yaw (drives bodyMotion).
        float ang = this.m_146908_() * 0.017453292f;
        // Speed 20 along the facing gives 1 block per tick.
        float forwardX = -Mth.m_14031_(ang) / 20.0f;
        float forwardZ =  Mth.m_14089_(ang) / 20.0f;
        this.vehicleMotionX = this.currentSpeed * forwardX;
        this.vehicleMotionZ = this.currentSpeed * forwardZ;

        this.verticalVelocity += liftK;
        this.verticalVelocity -= 0.05;

        this.bodyMotion = new Vec3(this.vehicleMotionX, this.verticalVelocity,
                this.vehicleMotionZ);
        // Stored as a magnitude, so reverse motion reads as a positive speed.
        this.f_19804_.m_135381_(CURRENT_SPEED, Math.abs(this.currentSpeed));
        // Damping comes after bodyMotion is built. The steady sink rate is 49 × (liftK − 0.05),
        // e.g. −2.45 blocks per tick with no lift.
        this.verticalVelocity *= 0.98;
    }

    /**
     * Aviation steering easing. The turn angle grows while steering is held
     * and relaxes back to zero otherwise; the resulting yaw change is scaled
     * by speed, with a minimum share kept while airborne.
     */
    @Override
    protected void easeSteering() {
        this.prevTurnAngle = this.turnAngle;
        float margin = 3.0f;
        float maxTurnAngle = this.getMaxSteerAngle();
        float steer = this.getSteerAngle();
        // Input counts as held while it grows by more than 0.01, or stays above 0.5 without
        // dropping more than 0.01. A falling input reads as release.
        boolean held = (Math.abs(steer) > (Math.abs(this.prevSteeringInput) + 0.01f))
                || (Math.abs(steer) > 0.5f
                && Math.abs(steer) >= Math.abs(this.prevSteeringInput) - 0.01f);
        this.prevSteeringInput = steer;
        // The turn angle moves 3 degrees per tick toward the input side, clamped to the max. On
        // release it relaxes 3 per tick and stops at zero.
        if (held && Math.abs(steer) > 0.1f) {
            float sign = Math.signum(steer);
            this.turnAngle += sign * margin;
            if (Math.abs(this.turnAngle) > maxTurnAngle)
                this.turnAngle = maxTurnAngle * sign;
        } else if (this.turnAngle > 0.0f) {
            this.turnAngle = Math.max(0.0f, this.turnAngle - margin);
        } else if (this.turnAngle < 0.0f) {
            this.turnAngle = Math.min(0.0f, this.turnAngle + margin);
        }
        // Airborne, steering weakens with speed but keeps at least 25%. On the ground it grows
        // with speed, so a stationary rig cannot turn. At speed 15 both give half.
        if (this.isFlying()) {
            this.wheelAngle = this.turnAngle * Math.max(0.25f, 1.0f
                    - Math.abs(Math.min(this.currentSpeed, 30.0f) / 30.0f));
        } else {
            this.wheelAngle = this.turnAngle
                    * Math.abs(Math.min(this.currentSpeed, 30.0f) / 30.0f);
        }
        this.deltaYaw = this.wheelAngle;
        // On the ground the yaw factor falls from 0.5 at rest to 0.25 at speed 15 and above.
        if (this.isFlying()) this.deltaYaw *= 0.5f;
        else this.deltaYaw *= 0.5f * (0.5f + 0.5f
                * (1.0f - Math.min(this.currentSpeed, 15.0f) / 15.0f));
        this.f_19857_ -= this.deltaYaw;
        if (this.m_9236_().m_5776_()) {
            // On the ground the drawn angle eases 30% per tick toward the input; in the air it
            // eases toward zero.
            float target = this.m_20096_() ? this.getSteerAngle() : 0.0f;
            this.drawnSteerAngle += (target - this.drawnSteerAngle) * 0.3f;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void onClientUpdate() {
        super.onClientUpdate();
        // Saved before the early returns, so interpolation also works without a pilot.
        this.lastTireAngle = this.tireAngle;
        this.lastPropAngle = this.propAngle;
        LivingEntity passenger = this.m_6688_();
        // Only a Player controller for whom m_7578_() is true sets flaps and sends input.
        if (passenger instanceof Player == false) return;
        Player player = (Player) passenger;
        if (!player.m_7578_()) return;
        FlapDirection flapState = VehicleSupport.getFlapDirection();
        if (this.getFlapDirection() != flapState)
            this.setFlapDirection(flapState);
        // Sent every tick with the predicted lift and the player's f_20902_ and f_20900_.
        NavPacketHandler.getPlayChannel().dispatchToServer(new PlaneInputMsg(
                (float) this.lift.predicted().floatValue(),
                ((LivingEntity) player).f_20902_, ((LivingEntity) player).f_20900_));
    }


    @Override
    protected void updateChassisTilt() {
        if (this.isFlying()) {
            // Pitch from climb angle; roll from turn angle.
            this.chassisPitch = -(float) Math.toDegrees(Math.atan2(this.verticalVelocity,
                    this.currentSpeed / 20.0f));
            // Full turn gives ±20 degrees of roll; getMaxSteerAngle() must not be zero.
            this.chassisRoll = -(this.turnAngle / this.getMaxSteerAngle()) * 20.0f;
        } else {
            // On the ground, tilt halves each tick toward level.
            this.chassisPitch *= 0.5f;
            this.chassisRoll *= 0.5f;
        }
        this.chassisYaw = this.m_146908_();
    }


    // =================================================================
    //                  PERSISTENCE / SETTERS
    // =================================================================

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Saved as an ordinal, so reordering FlapDirection changes the meaning of saved data.
        compound.m_128405_("flapDirection", this.getFlapDirection().ordinal());
        compound.m_128350_("Climb", this.getLift());
        compound.m_128350_("PropRpm", this.propRpm);
        compound.m_128379_("HasPropeller", this.hasPropeller());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // An out-of-range stored ordinal throws here.
        if (compound.m_128441_("flapDirection"))
            this.setFlapDirection(FlapDirection.values()[compound.m_128451_("flapDirection")]);
        if (compound.m_128441_("Climb"))
            this.setLift(compound.m_128457_("Climb"));
        // Read without a presence check; missing keys give 0 and false.
        this.propRpm = compound.m_128457_("PropRpm");
        this.setHasPropeller(compound.m_128471_("HasPropeller"));
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        super.writeSpawnData(buffer);
        // Must stay in the same order as readSpawnData, after the super call.
        buffer.writeFloat(this.propRpm);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        super.readSpawnData(buffer);
        this.propRpm = buffer.readFloat();
    }

    /** Flap state. {@link #NONE} = neither up nor down. */
    public static enum FlapDirection {
        /**
         * Order matters: the ordinal is both synced and saved.
         */
        UP, DOWN, NONE;

        /**
         * Translates a pair of key-state booleans into a single enum value.
         */
        public static FlapDirection fromInput(boolean up, boolean down) {
            // Both keys or neither give NONE.
            if (up && !down) return UP;
            if (down && !up) return DOWN;
            return NONE;
        }
    }

    public void setFlapDirection(FlapDirection state) {
        this.f_19804_.m_135381_(FLAP_DIRECTION, state.ordinal());
    }

    public FlapDirection getFlapDirection() {
        return FlapDirection.values()[this.f_19804_.m_135370_(FLAP_DIRECTION)];
    }

    public float getLift() { return this.lift.get(this).floatValue(); }
    public void setLift(float v) { this.lift.set(this, v); }

    public void setForwardInput(float p) {
    }

    public void setSideInput(float p) {
    }

    public boolean isFlying() { return !this.m_20096_(); }

    @Override
    public boolean m_142535_(float dist, float mult, @NotNull DamageSource source) {
        // Always false, whatever the distance or source.
        return false;
    }


    // =================================================================
    //                       CLIENT ENGINE SOUND
    // =================================================================

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void refreshEngineSound() {
        // Pitch reaches the top value at rpm 120. The clamp allows up to twice that span for a
        // higher loaded rpm.
        this.enginePitch = this.lowMotorPitch()
                + (this.topMotorPitch() - this.lowMotorPitch())
                * Mth.m_14036_(this.propRpm / 120.0f, 0.0f, 2.0f);
        // Volume is not clamped: 1.0 at rpm 80 and 1.4 at 120. The idle value keeps it barely
        // audible rather than zero.
        this.engineVolume = this.m_6688_() != null && this.motorRunning()
                ? 0.2f + 0.8f * (this.propRpm / 80.0f)
                : 1.0E-3f;
    }

    @OnlyIn(Dist.CLIENT)
    public float propAngle(float partialTicks) {
        return Mth.m_14179_(partialTicks, this.lastPropAngle, this.propAngle);
    }


    // =================================================================
    //                       WHEEL SPIN
    // =================================================================

    /**
     * Spins the wheels from the horizontal motion along the facing while on
     * the ground, and lets the spin decay while airborne. The wheel size
     * comes from the body scale and the first wheel's vertical scale.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected void spinWheels() {
        RigProperties props = this.getProperties();
        // E.g. body scale 0.5 gives a diameter of 12.
        double baseDia = 24.0,
               diameter = baseDia * props.getBodyPose().getScale();
        Vec3 facing = Vec3.m_82503_(this.m_20155_());
        Vec3 planarMotion = this.bodyMotion.m_82542_(1.0, 0.0, 1.0);
        // The sign of dot makes reverse motion spin the wheels backward.
        double dot = facing.m_82526_(planarMotion.m_82541_());
        if (this.m_20096_())
            this.tireSpin = (float) (planarMotion.m_82553_() * dot * 20.0);
        else
            this.tireSpin = (float) (this.tireSpin * 0.9);
        // One wheel's Y scale sizes all wheels. With no wheels, the angle does not advance.
        Optional<WheelDef> def = props.getWheels().stream().findAny();
        if (def.isPresent()) {
            double treadDiameter = diameter * def.get().getScaleY();
            // E.g. spin 10 on a 24 diameter gives 6.67, turning the wheels 133 degrees per tick.
            double spin = this.tireSpin * 16.0f / treadDiameter;
            this.tireAngle -= spin * 20.0;
        }
    }

    @Override
    public float tireAngle(@Nullable WheelDef wd, float partialTicks) {
        // wd is ignored; every wheel shares one angle.
        return Mth.m_14179_(partialTicks, this.lastTireAngle, this.tireAngle);
    }

    /**
     * Moves toward zero by decrement without crossing it, e.g. 2.5 to 1.5 and −0.4 to 0. Zero
     * stays zero.
     */
    private static float approachZero(float value, float decrement) {
        if (value > 0.0f) return Math.max(value - decrement, 0.0f);
        return Math.min(value + decrement, 0.0f);
    }
}
