/*
 * Drives a ground vehicle tick by tick. advanceMotion turns throttle, handbrake, boost and
 * steering into a forward speed along the facing. It then moves the front and rear axle contacts
 * separately, rebuilds the body position from them, and blends pushVel toward the new path by
 * surface grip. applyHandbrake keeps rearSlip, which sets handbrake grip, drag and extra yaw. On
 * the client, onClientUpdate places headlight blocks and saves the previous tire angles, and
 * spinWheels advances those angles from bodyMotion for partial-tick rendering. tireGrip and
 * pushVel travel in spawn data and saved tags, and the lights flag is synced entity data.
 */
package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.common.SurfaceProbe;
import com.weltanix.vehicle.common.VehicleLights;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.spec.GroundProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.util.NavUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public abstract class GroundRig extends PoweredRig {

    /**
     * Horizontal driving velocity kept between ticks; advanceMotion rebuilds it along the facing,
     * then bends it toward the axle path, and collisions scale it down.
     */
    protected Vec3 pushVel = Vec3.f_82478_;

    /**
     * Grip fraction handed to SurfaceProbe, whose result is the blend weight that pulls pushVel
     * onto the path direction.
     */
    protected float tireGrip;

    /**
     * Rear slip amount that stays within 0..1 because each update moves toward a clamped target at
     * a clamped rate; above 0.2 the rear counts as sliding, and above 0.01 it adds yaw.
     */
    protected float rearSlip;


    /**
     * Forward speed below which a held handbrake stops the rig outright and clears rearSlip.
     */
    public static double HB_HOLD_SPEED = 0.9;

    /**
     * Multiplied by 0.6 before dividing, so with 8.0 the speed fraction of the slip target reaches
     * 1 at a forward speed of 4.8.
     */
    public static double HB_SLIP_SPEED = 8.0;

    /**
     * Share of the slip target given with straight wheels; full steering lock raises the weight
     * from 0.35 to 1.
     */
    public static double HB_SLIP_BASE = 0.35;

    /**
     * Per-tick fraction of the gap closed while slip rises, scaled by the weight class's slip
     * ease.
     */
    public static double HB_SLIP_RISE = 0.18;

    /**
     * Approach rate while slip falls under the handbrake, and the fixed per-tick decrement once
     * the handbrake is released.
     */
    public static double HB_SLIP_FALL = 0.08;

    /**
     * Speed multiplier per tick under the handbrake with no slip, blended toward HB_DRAG_SLIDING
     * as rearSlip grows; rearSlip 0.5 gives 0.9375, so a sliding rig loses less speed.
     */
    public static double HB_DRAG = 0.9;

    public static double HB_DRAG_SLIDING = 0.975;

    /**
     * Yaw change per tick at full rear slip and full steering lock, scaled down by both fractions.
     */
    public static double HB_YAW_RATE = 3.2;

    /**
     * End value of the handbrake grip blend that rearSlip moves toward from the planted grip.
     */
    public static double HB_SLIP_GRIP = 0.05;

    /**
     * Throttle multiplier for accelerating with the handbrake held.
     */
    public static double HB_THROTTLE = 0.35;


    /**
     * Factor on pushVel when advancing each axle contact within a tick.
     */
    private static final double WHEEL_FOLLOW_STEP = 0.0833;

    /**
     * Wheel circumference in model pixels at scale 1, before body and wheel scale are applied.
     */
    private static final double WHEEL_REF_CIRCUMFERENCE_PX = 24.0;

    /**
     * Angle from the previous client update, the start point for partial-tick interpolation.
     */
    protected float lastFrontTireAngle;

    protected float frontTireAngle;

    protected float lastRearTireAngle;

    protected float rearTireAngle;

    /**
     * Wheel surface speed set by spinWheels from bodyMotion, fading 10% per tick in the cases
     * spinWheels checks.
     */
    protected float rearTireSpin;

    protected float frontTireSpin;

    /**
     * Synced headlight flag, registered as false in m_8097_ and saved under LightsOn.
     */
    private static final EntityDataAccessor<Boolean> LIGHTS_ON = SynchedEntityData.m_135353_(GroundRig.class, EntityDataSerializers.f_135035_);

    /**
     * Positions where this rig set light blocks, so that they can be cleared before re-placement
     * and on removal.
     */
    private final List<BlockPos> litBlocks = new ArrayList<>();

    /**
     * Beam positions from the last update; an identical list skips all block edits.
     */
    private List<BlockPos> prevDesired = new ArrayList<>();

    private static final double LIGHT_UP = 1.5;

    /**
     * Forward distance of the single light block used when the beam has no steps.
     */
    private static final double LIGHT_FALLBACK_FWD = 4.0;

    /**
     * Signed speed at the previous tilt update, used to derive acceleration for pitch.
     */
    private float prevRenderSpeed;

    private float accelPitch;

    /**
     * Set by applyGearShiftJolt and faded by 18% on each tilt update.
     */
    private float gearShiftJolt;

    /**
     * Speed below which isDrifting is false.
     */
    private static final double SLIDE_MIN_SPEED = 2.0;


    public GroundRig(EntityType<?> entityType, Level worldIn) {
        super(entityType, worldIn);
    }

    @Override
    public void onRigTick() {

        // Charging state before this tick, compared afterward to detect release.
        boolean oldCharging = winding;

        // Charging needs a wind-up capable spec, pushVel length under 5, the handbrake held and
        // positive throttle; losing any one of these ends the charge.
        winding = canWindUp()
                && pushVel.m_82553_() < 5
                && isHandbraking()
                && getThrottle() > 0;

        // releasing the charge launches the vehicle with the stored wind-up
        if (oldCharging && !winding && windUp > 0) {
            launchBoost(windUp);
        }
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(LIGHTS_ON, false);
    }

    public boolean isLightsOn() {
        return f_19804_.m_135370_(LIGHTS_ON);
    }

    public void setLightsOn(boolean on) {
        f_19804_.m_135381_(LIGHTS_ON, on);
    }

    public void toggleLights() {
        setLightsOn(!isLightsOn());
    }

    /**
     * Offsets beam positions forward by each step's distance, sideways by the source's side offset
     * and up by its height, keeps the first level for duplicate blocks and clamps levels to 0..15,
     * then replaces the old blocks with the new set.
     */
    private void updateLightSource() {

        // headlight blocks are only placed in the client world
        Level level = m_9236_();
        if (!level.m_5776_()) return;

        List<BlockPos> desired = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();

        // If either check fails, desired stays empty and the update below removes every placed
        // block.
        if (isLightsOn() && m_6084_()) {

            VehicleLights.Source src = VehicleLights.getSource(m_6095_());

            // An entity type with no registered source lights LIGHT_UP above the rig with no
            // sideways offset.
            double up = src != null ? src.up : LIGHT_UP;
            double side = src != null ? src.side : 0.0;

            Vec3 forward = Vec3.m_82498_(0, m_146908_());

            // Horizontal perpendicular to forward, made by swapping x and z and negating one.
            Vec3 sideVec = new Vec3(-forward.f_82481_, 0, forward.f_82479_);

            List<VehicleLights.BeamStep> beam = VehicleLights.beam();

            if (beam.isEmpty()) {
                Vec3 p = m_20182_()
                        .m_82549_(forward.m_82490_(LIGHT_FALLBACK_FWD))
                        .m_82549_(sideVec.m_82490_(side))
                        .m_82520_(0, up, 0);
                desired.add(BlockPos.m_274446_(p));
                levels.add(15);
            }

            for (VehicleLights.BeamStep step : beam) {
                Vec3 p = m_20182_()
                        .m_82549_(forward.m_82490_(step.dist))
                        .m_82549_(sideVec.m_82490_(side))
                        .m_82520_(0, up, 0);
                BlockPos bp = BlockPos.m_274446_(p);
                // Near steps can round to the same block; the first step's level is kept for it.
                if (!desired.contains(bp)) {
                    desired.add(bp);
                    levels.add(Mth.m_14045_(step.level, 0, 15));
                }
            }
        }

        // Only positions are compared, so a level change at unchanged positions does not re-place
        // blocks.
        if (desired.equals(prevDesired)) {
            return;
        }
        prevDesired = desired;

        for (BlockPos pos : litBlocks) {
            // Only blocks still of the placed type are reset, so anything put there meanwhile is
            // left alone.
            if (level.m_8055_(pos).m_60713_(Blocks.f_152480_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        litBlocks.clear();

        for (int i = 0; i < desired.size(); i++) {
            BlockPos pos = desired.get(i);
            BlockState cur = level.m_8055_(pos);
            // Occupied positions are skipped and not tracked, so later passes never touch them.
            if (cur.m_60795_() || cur.m_60713_(Blocks.f_152480_)) {
                level.m_7731_(pos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, levels.get(i)), 3);
                litBlocks.add(pos);
            }
        }
    }

    @Override
    public void onClientUpdate() {
        super.onClientUpdate();
        updateLightSource();

        // Copies the current angles as the previous values read by the partial-tick accessors.
        lastFrontTireAngle = frontTireAngle;
        lastRearTireAngle = rearTireAngle;
    }

    @Override
    public void advanceMotion() {

        boolean fuelSystemActive = NavConfig.SERVER.fuelEnabled.get() && needsFuel();
        boolean isCreative = m_6688_() instanceof Player player && player.m_7500_();
        boolean hasFuel = chargeLeft() > 0;

        // Outside creative with no fuel left, all motion stops before physics runs; the message is
        // sent when the tick counter is a multiple of 40.
        if (needsFuel() && !isCreative && !hasFuelLeft()) {
            setThrottle(0);
            pushVel = Vec3.f_82478_;
            bodyMotion = Vec3.f_82478_;

            if (m_6688_() instanceof Player player && (f_19797_ % 40) == 0) {
                NavUtils.tellPlayer(player, "message.navsmotorsinc.out_of_fuel");
            }
            return;
        }

        // A rig that is not rideable is frozen the same way, without a message.
        if (!rideable()) {
            setThrottle(0);
            pushVel = Vec3.f_82478_;
            bodyMotion = Vec3.f_82478_;
            return;
        }

        bodyMotion = Vec3.f_82478_;

        RigProperties properties = getProperties();

        Vec3 forward = Vec3.m_82503_(m_20155_());

        PartTransform bodyPosition = properties.getBodyPose();

        if (winding) {

            // while charging, the body pivots slowly around the front axle
            float chargeCreep = 0.1f;
            float steer = getSteerAngle();

            Vec3 frontVec = forward.m_82490_((bodyPosition.getZ() + getFrontAxle().f_82481_) * 0.0625 * bodyPosition.getScale());
            Vec3 swing = frontVec.m_82546_(frontVec.m_82524_((float) Math.toRadians(steer)));

            bodyMotion = bodyMotion.m_82549_(swing.m_82490_(chargeCreep));

            f_19857_ -= steer * chargeCreep;

            // windUp grows by 0.025 per tick at full throttle, clamped to 0..1, so a full charge
            // takes 40 ticks.
            windUp = Mth.m_14036_(windUp + Mth.m_14036_(getThrottle(), -1f, 1f) * 0.025f, 0, 1);
        } else {
            windUp = 0;
        }


        float maxSpeedBps = getDrivePower();


        float timeToMaxSeconds = motorSpec().getTimeToMax();
        float timeToMaxTicks = timeToMaxSeconds * 20.0f;
        // Fraction of the speed gap closed per tick, set so that 1 - e^-5 of it is covered in
        // timeToMax ticks; 2 s gives 40 ticks and about 0.118, and a zero time makes the exponent
        // infinite and the factor 1.
        float approachFactor = (float) (1.0 - Math.exp(-5.0 / timeToMaxTicks));

        // Throttle is ignored while charging, so the rig holds still.
        float throttle = (winding ? 0.0f : getThrottle());

        if (throttle > 0 && isHandbraking()) {
            throttle *= (float) HB_THROTTLE;
        }

        float brakeForce = (m_20096_() ? getBrakeForce() : 0);

        // Top speed in pushVel units is 0.6 of drive power; currentSpeed divides by 0.6 to return
        // to that scale.
        float maxVel = maxSpeedBps * 0.6f;

        float throttleClamped = Mth.m_14036_(throttle, -1.0f, 1.0f);

        float currentForwardSpeed = (float) pushVel.m_82526_(forward);
        // Reverse input brakes only above 0.8 forward speed; below that it drives backward.
        boolean movingForward = currentForwardSpeed > 0.8f;

        float newForwardSpeed;

        if (throttleClamped > 0.01f) {

            float targetVel = maxVel * throttleClamped;

            float delta = (targetVel - currentForwardSpeed) * approachFactor;


            // caps the per-tick speed gain by the motor's 0-100 time
            float zeroToHundred = motorSpec().getZeroToHundred();
            if (zeroToHundred > 0) {



                if (delta > 0) {
                    // zeroToHundred 5 caps the gain at 16.67/100, about 0.167 per tick, so 16.67
                    // takes 100 ticks; slowing down is not capped.
                    float maxStep = 16.67f / (zeroToHundred * 20.0f);
                    delta = Math.min(delta, maxStep);
                }
            }

            newForwardSpeed = currentForwardSpeed + delta;

        } else if (throttleClamped < -0.01f) {
            if (movingForward) {
                // Braking removes 5% of forward speed per tick.
                newForwardSpeed = currentForwardSpeed * 0.95f;

            } else {
                float maxReverseVel = 3.33f;
                // The reverse target is capped at 3.33 and approached by 5% of the gap per tick.
                float targetVel = Math.max(maxVel * throttleClamped, -maxReverseVel);
                newForwardSpeed = currentForwardSpeed + (targetVel - currentForwardSpeed) * 0.05f;


            }

        } else {

            // Coasting removes 2% of forward speed per tick.
            newForwardSpeed = currentForwardSpeed * 0.98f;

        }

        newForwardSpeed = applyHandbrake(newForwardSpeed);

        if (boostActive()) {
            // Boost is added after the throttle approach, so speed can pass the throttle target.
            newForwardSpeed += maxVel * boostFactor() * 0.02f;
        }

        // Snaps tiny speeds to zero so that the coasting decay ends.
        if (Math.abs(newForwardSpeed) < 0.002f) {
            newForwardSpeed = 0;
        }

        // Only the forward part of the old velocity survives, pointed along the current facing.
        pushVel = forward.m_82490_(newForwardSpeed);

        pushVel = NavUtils.clampSpeed(pushVel);

        float velMagnitude = (float) Math.sqrt(pushVel.f_82479_ * pushVel.f_82479_ + pushVel.f_82481_ * pushVel.f_82481_);
        // Horizontal length is divided by 0.6 to give speed in drive-power units, then synced.
        currentSpeed = velMagnitude / 0.6f;
        f_19804_.m_135381_(CURRENT_SPEED, currentSpeed);

        if (isDrifting() && getThrottle() > 0) {

            // Drifting under throttle uses sliding grip times the drivetrain and weight slide
            // multipliers.
            tireGrip = tireKind().map(ITireType::gripWhileSliding).orElse(1f)
                    * getDrivetrain().getSlideMult()
                    * getWeightClass().getSlideMult();

        } else if (isHandbraking()) {

            float planted = tireKind().map(ITireType::getGripBase).orElse(1f)
                    * getWeightClass().getGripMult();
            // Blended by rearSlip from planted grip toward HB_SLIP_GRIP; rearSlip 0.5 with planted
            // 1.0 gives 0.525.
            tireGrip = Mth.m_14179_(rearSlip, planted, (float) HB_SLIP_GRIP);
        } else {

            float wheelTraction = tireKind().map(ITireType::getGripBase).orElse(1f)
                    * getWeightClass().getGripMult();
            // Grip target is halved when the rig is nearly still.
            float targetTraction = pushVel.m_82553_() > 0.01 ? wheelTraction : wheelTraction * 0.5f;

            // For drift-capable rigs, recovery slows as the sideways measure grows and stops at
            // 0.3, the value isDrifting uses; otherwise it runs at the full 15% per tick.
            float side = canDrift()
                    ? Mth.m_14036_(1.0f - (float)pushVel.m_82541_().m_82537_(forward.m_82541_()).m_82553_() / 0.3f, 0f, 1f)
                    : 1f;
            tireGrip += (targetTraction - tireGrip) * side * 0.15f;
        }


        // Axle offsets are model pixels; 0.0625 converts 16 pixels to one block before body scale.
        double axleToBlocks = 0.0625 * bodyPosition.getScale();

        double frontReach = (bodyPosition.getZ() + getFrontAxle().f_82481_) * axleToBlocks;
        double rearReach  = (bodyPosition.getZ() + getRearAxle().f_82481_)  * axleToBlocks;


        // move each axle along its own wheel direction, then rebuild the body from the two contacts
        Vec3 steerVel = pushVel.m_82524_((float) Math.toRadians(getEffectiveSteerAngle()));
        Vec3 frontContact = m_20182_().m_82549_(forward.m_82490_(frontReach)).m_82549_(steerVel.m_82490_(WHEEL_FOLLOW_STEP));
        Vec3 rearContact  = m_20182_().m_82549_(forward.m_82490_(rearReach)).m_82549_(pushVel.m_82490_(WHEEL_FOLLOW_STEP));

        Vec3 pathDir = frontContact.m_82546_(rearContact).m_82541_();


        // Subtracts rearReach along the new heading from the rear contact; the offset from the old
        // position becomes this tick's bodyMotion.
        Vec3 rebuiltCenter = rearContact.m_82546_(pathDir.m_82490_(rearReach));
        bodyMotion = bodyMotion.m_82549_(rebuiltCenter.m_82546_(m_20182_()));


        float grip = SurfaceProbe.gripOnSurface(this, tireGrip);


        // Velocity pointing along the heading keeps its full length; pointing backward, it is
        // reversed and capped at topReverseSpeed.
        Vec3 gripTarget = pathDir.m_82526_(pushVel.m_82541_()) > 0
                ? pathDir.m_82490_(pushVel.m_82553_())
                : pathDir.m_82490_(-Math.min(pushVel.m_82553_(), topReverseSpeed()));

        // grip is the blend weight, so low grip leaves part of the old direction in pushVel.
        pushVel = NavUtils.lerp(pushVel, gripTarget, grip);


        if (!winding) {
            // Turns yaw by the heading change from forward to pathDir, so the body follows its
            // axles.
            f_19857_ -= Mth.m_14177_(NavUtils.yaw(forward) - NavUtils.yaw(pathDir));


            if (rearSlip > 0.01f) {
                float steerFrac = Mth.m_14036_(getSteerAngle() / Math.max(getMaxSteerAngle(), 1f), -1f, 1f);
                // rearSlip 0.5 at half lock adds 0.5 × 0.5 × 3.2 = 0.8 of yaw per tick.
                f_19857_ -= (float) (rearSlip * steerFrac * HB_YAW_RATE);
            }
        }


        // Adds 0.08 downward to vertical motion each tick.
        m_20256_(m_20184_().m_82549_(new Vec3(0, -0.08, 0)));
    }

    /**
     * Returns forward speed after handbrake drag and updates rearSlip. Released, slip drops by
     * HB_SLIP_FALL × ease toward 0. Below HB_HOLD_SPEED the rig stops dead. Otherwise slip
     * approaches a target from speed and steering, which is 0 for rigs that cannot drift, and
     * speed is multiplied by the slip-blended drag. Example: speed 4.8 at half lock with handbrake
     * slip 1 gives weight 0.35 + 0.65 × 0.5 = 0.675 and target 0.675.
     */
    private float applyHandbrake(float forwardSpeed) {
        float ease = getWeightClass().getSlipEase();

        if (!isHandbraking()) {
            rearSlip = Math.max(0f, rearSlip - (float) (HB_SLIP_FALL * ease));
            return forwardSpeed;
        }

        if (Math.abs(forwardSpeed) < HB_HOLD_SPEED) {
            rearSlip = 0f;
            return 0f;
        }

        float target = 0f;
        if (canDrift()) {
            float speedFrac = Mth.m_14036_(Math.abs(forwardSpeed) / (float) (HB_SLIP_SPEED * 0.6), 0f, 1f);
            float steerFrac = Math.abs(getSteerAngle()) / Math.max(getMaxSteerAngle(), 1f);
            float steerWeight = (float) HB_SLIP_BASE + (1f - (float) HB_SLIP_BASE) * Mth.m_14036_(steerFrac, 0f, 1f);
            target = Mth.m_14036_(speedFrac * steerWeight * getDrivetrain().getHandbrakeSlip(), 0f, 1f);
        }

        // The rate is clamped to 0..1, so slip never overshoots its target.
        double rate = (target > rearSlip ? HB_SLIP_RISE : HB_SLIP_FALL) * ease;
        rearSlip += (target - rearSlip) * (float) Mth.m_14008_(rate, 0.0, 1.0);

        return forwardSpeed * Mth.m_14179_(rearSlip, (float) HB_DRAG, (float) HB_DRAG_SLIDING);
    }

    @Override
    protected boolean isRearSliding() {
        return rearSlip > 0.2f;
    }

    @Override
    protected void onCollisionSpeedLoss(float ratio) {
        // Scales stored velocity by the ratio the collision handling passes in.
        pushVel = pushVel.m_82490_(ratio);
    }

    @Override
    protected void easeSteering() {

        if (m_9236_().m_5776_()) {
            // while drifting the front wheels are drawn counter-steering
            float targetAngle = (!winding && isDrifting())
                    ? -Mth.m_14036_(getSteerAngle() * 2f, -getMaxSteerAngle(), getMaxSteerAngle())
                    : getEffectiveSteerAngle();
            // Closes 30% of the gap to the drawn angle per tick.
            drawnSteerAngle += (targetAngle - drawnSteerAngle) * 0.3f;
        }
    }

    protected float getMaxBodyRoll() {
        return 3.0f;
    }

    protected float getMaxBodyPitch() {
        return 1.5f;
    }

    protected float getGearShiftJolt() {
        return 1.0f;
    }

    @Override
    protected void updateChassisTilt() {
        super.updateChassisTilt();

        float maxSteer = getMaxSteerAngle();
        // Zero max steering gives zero roll instead of dividing by zero.
        float steerRatio = maxSteer != 0.0f ? (getSteerAngle() / maxSteer) : 0.0f;


        float speedFactor = Mth.m_14036_((float)(getSpeed() / 30.0), 0.0f, 1.0f);


        // Roll rises with steering and with speed up to 30; full lock at speed 15 targets 1.5.
        float rollTarget = getMaxBodyRoll() * steerRatio * speedFactor;


        chassisRoll += (rollTarget - chassisRoll) * 0.15f;


        Vec3 forward = Vec3.m_82498_(0, m_146908_());
        Vec3 travel = new Vec3(m_20185_() - f_19854_, 0.0D, m_20189_() - f_19856_);
        // Sign comes from whether the last movement ran with or against the facing, so reversing
        // pitches the other way.
        float signedSpeed = (float) getSpeed() * (travel.m_82526_(forward) < 0.0D ? -1.0f : 1.0f);

        // Change in signed speed since the previous call.
        float accel = signedSpeed - prevRenderSpeed;
        prevRenderSpeed = signedSpeed;

        // Pitch target is −8 × acceleration, clamped to the maximum pitch.
        float pitchTarget = Mth.m_14036_(-accel * 8.0f, -getMaxBodyPitch(), getMaxBodyPitch());
        accelPitch += (pitchTarget - accelPitch) * 0.1f;

        gearShiftJolt *= 0.82f;

        float pitchGoal = accelPitch + gearShiftJolt;
        chassisPitch += (pitchGoal - chassisPitch) * 0.3f;
    }

    public void applyGearShiftJolt() {
        // Sets the full jolt; fading by 18% per tilt update leaves about 37% after 5 updates.
        gearShiftJolt = getGearShiftJolt();
    }


    @Override
    protected boolean isBrakingHard() {
        return isHandbraking() && getSpeed() > 3.0;
    }

    protected float getEffectiveSteerAngle() {

        // steering narrows as speed approaches the top speed
        float maxBps = Math.max(getDrivePower(), 1.0f);
        float frac = Mth.m_14036_((float)(getSpeed() / maxBps), 0.0f, 1.0f);
        // 1 − 0.7 × frac²: half top speed gives 0.825, top speed 0.3; the drive power floor of 1
        // avoids dividing by zero.
        float scale = 1.0f - 0.7f * frac * frac;
        return getSteerAngle() * scale;
    }

    @Override
    public void emitDriveParticles() {
        if (rideable()) super.emitDriveParticles();
    }


    protected final boolean canWindUp() {
        return groundSpec().canWindUp();
    }

    public final float getBrakeForce() {
        return groundSpec().getBrakeForce();
    }

    public final float topReverseSpeed() {
        return groundSpec().topReverseSpeed();
    }

    /**
     * Each getter reads the GroundProperties spec of the current properties on every call.
     */
    protected final GroundProperties groundSpec() {
        return getProperties().spec(GroundProperties.class);
    }

    public boolean canDrift() {
        return groundSpec().canDrift();
    }

    public boolean isDrifting() {
        // Drifting needs a drift-capable rig, speed at least SLIDE_MIN_SPEED and a sideways
        // measure between velocity and facing of at least 0.3.
        if (!canDrift() || Math.abs(getSpeed()) < SLIDE_MIN_SPEED) return false;
        Vec3 forward = Vec3.m_82503_(m_20155_());
        return pushVel.m_82541_().m_82537_(forward.m_82541_()).m_82553_() >= 0.3;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void refreshEngineSound() {
        super.refreshEngineSound();
        // && binds before ||, so boost alone also sets pitch from throttle between low and top
        // motor pitch.
        if (isDrifting() && getThrottle() > 0 && !isHandbraking() || boostActive()) {
            enginePitch = lowMotorPitch() + (topMotorPitch() - lowMotorPitch()) * getThrottle();
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void spinWheels() {
        // During startup both spins fade and the angles stay put.
        if (startupTicks > 0) {
            rearTireSpin *= 0.9f;
            frontTireSpin *= 0.9f;
            return;
        }

        RigProperties properties = getProperties();
        double bodyScale = properties.getBodyPose().getScale();


        Vec3 facing = Vec3.m_82503_(m_20155_());
        // bodyMotion length times its alignment with the facing, times 20, so reversing spins the
        // wheels backward.
        float groundSpeed = (float)(bodyMotion.m_82553_() * facing.m_82526_(bodyMotion.m_82541_()) * 20.0);





        rearTireSpin = (!m_20096_() && getThrottle() == 0) ? rearTireSpin * 0.9f : groundSpeed;


        frontTireSpin = m_20096_() ? groundSpeed : frontTireSpin * 0.9f;

        WheelDef front = properties.frontTireDef();
        if (front != null && !winding) {
            frontTireAngle -= spinFromTravel(bodyScale, front.getScaleY(), frontTireSpin);
        }

        // locked rear wheels don't turn under the handbrake
        if (isHandbraking() && !winding) return;

        // Charging spins the rear wheels at drive power × windUp while the rig stays still.
        if (winding) rearTireSpin = getDrivePower() * windUp;
        WheelDef rear = properties.rearTireDef();
        if (rear != null) {
            rearTireAngle -= spinFromTravel(bodyScale, rear.getScaleY(), rearTireSpin);
        }
    }

    private float spinFromTravel(double bodyScale, double wheelScaleY, float rotSpeed) {


        double circumference = WHEEL_REF_CIRCUMFERENCE_PX * bodyScale * wheelScaleY;
        // Speed × 16 gives pixels, divided by circumference, times 20; spin 1 at scale 1 gives
        // 16/24 × 20 ≈ 13.33.
        return (float)((rotSpeed * 16.0f) / circumference * 20.0);
    }

    @OnlyIn(Dist.CLIENT)
    public float frontTireAngle(float partialTicks) {
        // Blends previous and current angle by partialTicks.
        return Mth.m_14179_(partialTicks, lastFrontTireAngle, frontTireAngle);
    }

    @OnlyIn(Dist.CLIENT)
    public float rearTireAngle(float partialTicks) {
        return Mth.m_14179_(partialTicks, lastRearTireAngle, rearTireAngle);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public float tireAngle(@Nullable WheelDef wheel, float partialTicks) {
        // Null or non-rear wheels use the front angle.
        if (wheel != null && wheel.getPosition() == WheelDef.Position.REAR) return rearTireAngle(partialTicks);
        return frontTireAngle(partialTicks);
    }


    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        super.writeSpawnData(buffer);
        // Write order must match readSpawnData: grip, then pushVel x, y, z.
        buffer.writeFloat(tireGrip);
        buffer.writeDouble(pushVel.f_82479_);
        buffer.writeDouble(pushVel.f_82480_);
        buffer.writeDouble(pushVel.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        super.readSpawnData(buffer);
        tireGrip = buffer.readFloat();
        pushVel = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Keys tireGrip, Rolagem and LightsOn must match those read in m_7378_.
        compound.m_128350_("tireGrip", tireGrip);
        NavUtils.vectorIntoTag(compound, "Rolagem", pushVel);
        compound.m_128379_("LightsOn", isLightsOn());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        tireGrip = compound.m_128457_("tireGrip");
        pushVel = NavUtils.vectorFromTag(compound, "Rolagem");

        setLightsOn(compound.m_128471_("LightsOn"));
    }

    @Override
    public void onRemovedFromWorld() {
        // Light blocks exist only in the client world, so they are removed here as the rig leaves
        // it (the client takes rigs away without m_142687_); otherwise they would stay lit with
        // nothing tracking them.
        if (m_9236_().m_5776_()) {
            for (BlockPos pos : litBlocks) {
                if (m_9236_().m_8055_(pos).m_60713_(Blocks.f_152480_)) {
                    m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
            litBlocks.clear();
            // A fresh prevDesired makes a later update place the beam again instead of seeing no
            // change.
            prevDesired = new ArrayList<>();
        }
        super.onRemovedFromWorld();
    }

    @Override
    protected boolean wantsTireSmoke() {
        // Smoke while drifting without the handbrake; otherwise the parent decides.
        return isDrifting() && !isHandbraking() || super.wantsTireSmoke();
    }
}
