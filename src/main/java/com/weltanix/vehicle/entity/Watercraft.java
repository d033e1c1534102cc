package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.client.audio.WaterSoundHandler;
import com.weltanix.vehicle.init.NavRegistries;
import com.weltanix.vehicle.init.NavSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Powered rig that floats on water: speed, steering, buoyancy, visual sway
 * and wake particles for boats.
 */
public abstract class Watercraft extends PoweredRig {

    // Buoyancy spring: pull towards the rest height, damping, and the
    // threshold below which the hull snaps to rest.
    private static final double FLOAT_STIFFNESS = 0.16;
    private static final double FLOAT_DAMPING = 0.7;
    private static final double FLOAT_SETTLE = 0.08;

    // Riders are not dismounted to the side of the hull.
    @Override
    protected boolean dismountsToSide() {
        return false;
    }

    protected enum State { IN_WATER, UNDER_WATER, UNDER_FLOWING_WATER, ON_LAND, IN_AIR }

    /**
     * Starts as IN_AIR until the first onRigTick resolves the real state.
     */
    protected State state = State.IN_AIR;
    protected State previousState = State.IN_AIR;
    /**
     * Sentinel meaning no water found. sampleSurface resets it every time it runs, but
     * resolveState skips sampleSurface while submerged, so underwater it keeps the last surface
     * seen.
     */
    private double waterLevel = -Double.MAX_VALUE;

    // Bow lift while under way.
    protected float bowPitch;
    protected float bowPitchO;

    // Lean into turns.
    protected float turnLean;
    protected float turnLeanO;

    // Visual helm rotation.
    protected float helmAngle;

    public Watercraft(EntityType<?> type, Level world) {
        super(type, world);
    }

    public float getBoatMaxSpeed() { return 16.67F; }

    public boolean isAfloat() {
        return state == State.IN_WATER;
    }

    protected float getBoatAccel() { return 0.5F; }
    protected float getBoatReverseSpeed() { return 4.0F; }

    // Speed multiplier per tick while driven with no throttle.
    protected float getCoastDrag() { return 0.9F; }

    // Maximum effective turn angle and maximum visual helm angle.
    protected float getBoatMaxTurn() { return 65.0F; }
    protected float getHelmVisualMax() { return 37.5F; }

    // Depth of the entity position below the water surface at rest.
    protected double getDraft() { return 0.78; }

    // How far the hull rises at full speed.
    protected double getPlaningSink() { return 0.1; }

    // Maximum bow lift in degrees.
    protected float getMaxBowLift() { return 6.0F; }

    // Maximum turn lean in degrees.
    protected float getMaxTurnLean() { return 12.0F; }

    // Idle wave sway amplitude in degrees.
    public float getWaveSwayDegrees() { return 2.0F; }

    // Idle wave heave amplitude in pixels.
    public float getWaveHeavePixels() { return 0.8F; }

    // Period of the idle wave motion in ticks.
    public float getWavePeriodTicks() { return 50.0F; }

    // Bounce amplitude in pixels while moving.
    public float getMoveBouncePixels() { return 1.2F; }

    public float getBouncePeriodTicks() { return 9.0F; }

    @Override
    protected void onRigTick() {
        // Copy before resolving so previousState always holds the state from the previous call.
        previousState = state;
        state = resolveState();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (state == State.IN_WATER) {
            if (m_9236_().m_5776_()) {
                spawnIdleRipple();
                // The double supplier only references the client-only sound handler when running
                // on the client.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WaterSoundHandler.update(this));
            } else {
                // Only the non-client branch breaks lily pads.
                breakLilyPads();
            }
        }
    }

    // Breaks every lily pad inside the hull's bounding box.
    private void breakLilyPads() {
        AABB box = m_20191_();
        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14165_(box.f_82291_);
        int minY = Mth.m_14107_(box.f_82289_);
        int maxY = Mth.m_14165_(box.f_82292_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14165_(box.f_82293_);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    cursor.m_122178_(x, y, z);
                    if (m_9236_().m_8055_(cursor).m_60713_(Blocks.f_50196_)) {
                        m_9236_().m_46953_(cursor, true, this);
                    }
                }
            }
        }
    }

    // While nearly idle, spawns a ripple each time the heave wave passes a trough.
    private void spawnIdleRipple() {
        // idleFactor drops below 0.5 once the absolute speed exceeds 1.5.
        if (idleFactor() < 0.5F) return;
        // Same frequency factor and +0.5 phase as the idle heave in getBodyVisualHeave. This lines
        // ripples up with the visual trough, about one every 50 / 0.9 ≈ 56 ticks.
        float w = waveOmega() * 0.9F;
        float phase = m_19879_() * 0.7F + 0.5F;
        double s2 = Mth.m_14031_((f_19797_ - 2) * w + phase);
        double s1 = Mth.m_14031_((f_19797_ - 1) * w + phase);
        double s0 = Mth.m_14031_(f_19797_ * w + phase);
        // The middle sample s1 is a trough when it is below the one before and not above the one
        // after. This fires on exactly one tick per cycle.
        boolean trough = s1 < s2 && s0 >= s1;
        if (!trough) return;
        double surf = waterLevel + 0.02;
        m_9236_()
                .m_7106_(
                        NavRegistries.BOAT_RIPPLE.get(),
                        m_20185_(),
                        surf,
                        m_20189_(),
                        0.0,
                        0.0,
                        0.0);
    }

    @Override
    public void advanceMotion() {
        // Cleared first so no thrust from the previous call carries over; it is set again further
        // down.
        bodyMotion = Vec3.f_82478_;

        // Submerged counts as afloat, so the throttle still works underwater.
        boolean afloat = state == State.IN_WATER || isSubmerged();

        updateBoatSpeed(afloat);
        float maxSteer = getMaxSteerAngle();
        // The guard avoids dividing by zero when the rig reports no steering range.
        float turnAngle =
                maxSteer > 0.0F ? (getSteerAngle() / maxSteer) * getBoatMaxTurn() : 0.0F;

        // Steering authority drops with speed, but never below a quarter.
        float wheelAngle = turnAngle * Math.max(0.25F, 1.0F - Math.abs(currentSpeed / 30.0F));
        // Full lock at top speed gives 65 × 0.444 × 0.556 / 2 ≈ 8° of yaw per tick. Negative speed
        // flips the sign, so steering reverses when backing.
        float deltaYaw = wheelAngle * (currentSpeed / 30.0F) / 2.0F;
        m_146922_(m_146908_() - deltaYaw);

        // Helm angle for visual
        helmAngle = maxSteer > 0.0F ? (getSteerAngle() / maxSteer) * getHelmVisualMax() : 0.0F;

        // Bow lift follows signed speed, eased towards the target.
        float speedSigned = Mth.m_14036_(currentSpeed / getBoatMaxSpeed(), -1.0F, 1.0F);
        float targetPitch = -getMaxBowLift() * speedSigned;
        // Previous values are kept for partial-tick interpolation in the visual getters.
        bowPitchO = bowPitch;
        // Closes 10% of the gap each tick.
        bowPitch += (targetPitch - bowPitch) * 0.1F;

        // Turn lean scales with steering and speed, eased towards the target.
        float steerFrac = maxSteer > 0.0F ? getSteerAngle() / maxSteer : 0.0F;
        float speedNorm = Mth.m_14036_(Math.abs(currentSpeed) / getBoatMaxSpeed(), 0.0F, 1.0F);
        float targetLean = steerFrac * speedNorm * getMaxTurnLean();
        turnLeanO = turnLean;
        turnLean += (targetLean - turnLean) * 0.1F;

        // Buoyancy only rewrites the vertical velocity. The halving below then touches only the
        // horizontal parts, so the two steps do not cancel.
        applyBuoyancy();

        // Forward thrust along the facing direction.
        float yawRad = m_146908_() * ((float)Math.PI / 180F);
        // Forward is (-sin yaw, cos yaw). Dividing by 20 ticks per second turns 16.67 into about
        // 0.83 blocks per tick.
        double thrustX = -currentSpeed * Mth.m_14031_(yawRad) / 20.0;
        double thrustZ = currentSpeed * Mth.m_14089_(yawRad) / 20.0;
        this.bodyMotion = new Vec3(thrustX, 0.0, thrustZ);

        // Halve horizontal velocity each tick.
        Vec3 delta = m_20184_();
        m_20334_(delta.f_82479_ * 0.5, delta.f_82480_, delta.f_82481_ * 0.5);

        publishSpeed(currentSpeed);
    }

    // --- Movement ---------------------------------------------------------

    private void updateBoatSpeed(boolean afloat) {
        float maxSpeed = getBoatMaxSpeed();
        float accel = getBoatAccel();

        // Throttle only works afloat with a controlling rider.
        if (afloat && m_6688_() != null && rideable()) {
            float throttle = getThrottle();
            // A ±0.01 dead zone around zero throttle counts as no throttle.
            if (throttle > 0.01F) {
                // At 0.5 per tick, reaching 16.67 from rest takes 34 ticks. Speed already above
                // the cap decays by 2.5% per tick instead of being clamped.
                if (currentSpeed <= maxSpeed) currentSpeed = Math.min(currentSpeed + accel, maxSpeed);
                else currentSpeed *= 0.975F;
                return;
            }
            if (throttle < -0.01F) {
                float reverse = -getBoatReverseSpeed();
                // Reverse is capped at -4. Anything beyond that decays the same way.
                if (currentSpeed >= reverse) currentSpeed = Math.max(currentSpeed - accel, reverse);
                else currentSpeed *= 0.975F;
                return;
            }
            // No throttle: coast.
            currentSpeed *= getCoastDrag();
            // Snapping to zero stops the multiplicative decay from leaving a tiny speed forever.
            if (Math.abs(currentSpeed) < 0.01F) currentSpeed = 0.0F;
            return;
        }

        // Not driven: decay faster afloat than on land.
        currentSpeed *= afloat ? 0.85F : 0.98F;
        if (Math.abs(currentSpeed) < 0.01F) {
            currentSpeed = 0.0F;
        }
    }

    // --- Vertical buoyancy ------------------------------------------------

    private void applyBuoyancy() {
        Vec3 delta = m_20184_();
        double vy = delta.f_82480_;

        if (isSubmerged()) {
            // Converges on an upward speed of 0.085 / 0.15 ≈ 0.57 per tick.
            vy = (vy + 0.1) * 0.85;
        } else if (state == State.IN_WATER) {
            // Rest height sits below the surface by the draft and rises with speed.
            double planing = Math.min(1.0, Math.abs(currentSpeed) / Math.max(getBoatMaxSpeed(), 0.001F));
            // With the surface at 63.0, the rest height is 62.22 when stopped and 62.32 at full
            // speed.
            double restY = waterLevel - getDraft() + getPlaningSink() * planing;
            double error = restY - m_20186_();
            vy = (vy + error * FLOAT_STIFFNESS) * FLOAT_DAMPING;
            // Close enough and slow enough: snap to the rest height.
            if (Math.abs(error) < FLOAT_SETTLE && Math.abs(vy) < FLOAT_SETTLE) {
                // The snap moves the position directly so the hull stops creeping towards the rest
                // height.
                m_6034_(m_20185_(), restY, m_20189_());
                vy = 0.0;
            }
        } else {
            // On land or in the air only gravity acts, with no damping here.
            vy -= 0.08;
        }

        m_20334_(delta.f_82479_, vy, delta.f_82481_);
    }

    private void publishSpeed(float speed) {
        currentSpeed = speed;
        f_19804_.m_135381_(CURRENT_SPEED, speed);
    }

    public float getHelmAngle() { return helmAngle; }

    // Stern mooring point relative to the entity.
    public net.minecraft.world.phys.Vec3 getMooringSternAnchor() {
        return new net.minecraft.world.phys.Vec3(0.0, 1.2625, -2.25);
    }

    // --- Wave model -------------------------------------------------------

    // 1 when stopped, 0 from a speed of 3 upwards.
    private float idleFactor() {
        return 1.0F - Mth.m_14036_(Math.abs(currentSpeed) / 3.0F, 0.0F, 1.0F);
    }

    // Angular frequency of the idle wave, one cycle per wave period.
    private float waveOmega() {
        // 2π divided by the period: 50 ticks gives about 0.126 rad per tick. The max guard keeps
        // the divisor at 1 or more.
        return (float) (6.283185307179586 / Math.max(getWavePeriodTicks(), 1.0F));
    }

    // Pitch: bow lift plus idle wave sway.
    @Override
    public float getBodyVisualPitch(float partialTick) {
        float planing = Mth.m_14179_(partialTick, bowPitchO, bowPitch);
        float t = f_19797_ + partialTick;
        // The phase is shifted by m_19879_(), so hulls with different values do not sway in step.
        float wave = Mth.m_14031_(t * waveOmega() + m_19879_() * 0.7F)
                * getWaveSwayDegrees() * idleFactor();
        return planing + wave;
    }

    // Roll: idle wave sway plus turn lean.
    @Override
    public float getBodyVisualRoll(float partialTick) {
        float t = f_19797_ + partialTick;
        // A 0.8 frequency and +1.3 phase keep roll and pitch from peaking together.
        float wave = Mth.m_14031_(t * waveOmega() * 0.8F + m_19879_() * 0.7F + 1.3F)
                * getWaveSwayDegrees() * idleFactor();
        float lean = Mth.m_14179_(partialTick, turnLeanO, turnLean);
        return wave + lean;
    }

    // Heave in blocks: idle wave plus movement bounce.
    @Override
    public double getBodyVisualHeave(float partialTick) {
        float t = f_19797_ + partialTick;
        double idle =
                Mth.m_14031_(t * waveOmega() * 0.9F + m_19879_() * 0.7F + 0.5F)
                        * getWaveHeavePixels() * 0.0625F * idleFactor();
        float bounceOmega = (float) (6.283185307179586 / Math.max(getBouncePeriodTicks(), 1.0F));
        double bounce = Mth.m_14031_(t * bounceOmega
                + m_19879_() * 0.7F) * getMoveBouncePixels() * 0.0625F * moveFactor();
        return idle + bounce;
    }

    // 0 when stopped, 1 from half of the maximum speed upwards.
    private float moveFactor() {
        return Mth.m_14036_(Math.abs(currentSpeed) / (getBoatMaxSpeed() * 0.5F), 0.0F, 1.0F);
    }

    protected boolean isSubmerged() {
        return state == State.UNDER_WATER || state == State.UNDER_FLOWING_WATER;
    }

    // --- Particles --------------------------------------------------------

    @Override
    public void emitDriveParticles() {
        // Wake only shows on the surface and from an absolute speed of 1 upwards.
        if (state != State.IN_WATER) return;
        double width = m_20205_();
        float speed = Math.abs(currentSpeed);
        if (speed < 1.0F) return;

        float yawRad = m_146908_() * ((float)Math.PI / 180F);
        double fwdX = -Mth.m_14031_(yawRad);
        double fwdZ = Mth.m_14089_(yawRad);
        // (cos, sin) is perpendicular to the forward vector (-sin, cos).
        double rightX = Mth.m_14089_(yawRad);
        double rightZ = Mth.m_14031_(yawRad);
        double surf = waterLevel + 0.02;
        float speedFrac = Mth.m_14036_(speed / getBoatMaxSpeed(), 0.0F, 1.0F);

        // Bow wake.
        spawnWakeV(fwdX, fwdZ, rightX, rightZ, width * 0.5, width * 0.22,
                0.10 + 0.06 * speedFrac, surf);
        // Stern wake.
        spawnWakeV(fwdX, fwdZ, rightX, rightZ, -width * 0.6, width * 0.22,
                0.07 + 0.05 * speedFrac, surf);
        // Foam behind the centre of the hull.
        m_9236_()
                .m_7106_(
                        NavRegistries.BOAT_FOAM_BIG.get(),
                        m_20185_() - fwdX * (width * 0.2),
                        surf,
                        m_20189_() - fwdZ * (width * 0.2),
                        0.0,
                        0.0,
                        0.0);
        // Splashes at the stern, more with speed.
        double sternX = m_20185_() - fwdX * (width * 0.6);
        double sternZ = m_20189_() - fwdZ * (width * 0.6);
        // One splash per 3 speed, kept within 1 to 4. Speed 6 gives 2 and full speed gives 4.
        int count = (int) Mth.m_14036_(speed / 3.0F, 1.0F, 4.0F);
        for (int i = 0; i < count; i++) {
            double px = sternX + (f_19796_.m_188501_() - 0.5) * width;
            double pz = sternZ + (f_19796_.m_188501_() - 0.5) * width;
            double up = 0.15 + f_19796_.m_188501_() * 0.18;
            m_9236_()
                    .m_7106_(NavRegistries.BOAT_SPLASH.get(), px, waterLevel + 0.05, pz, 0.0, up, 0.0);
        }

        // Side splashes while the bounce wave is falling, scaled by how fast it falls.
        float bounceOmega = (float) (6.283185307179586 / Math.max(getBouncePeriodTicks(), 1.0F));
        float phase = m_19879_() * 0.7F;
        double hNow = Mth.m_14031_(f_19797_ * bounceOmega + phase);
        double hPrev = Mth.m_14031_((f_19797_ - 1) * bounceOmega + phase);
        // Positive only while the bounce sine is falling. With a 9-tick period the largest
        // one-tick drop is about 0.64.
        double slap = Math.max(0.0, hPrev - hNow) * moveFactor();
        if (slap > 0.05) {
            // Above the 0.05 threshold this always yields at least one particle. At full speed it
            // reaches about 14.
            int slapCount = (int) (slap * 22.0);
            for (int i = 0; i < slapCount; i++) {
                double along = (f_19796_.m_188501_() - 0.5) * width * 1.6;
                // Picks a random side of the hull.
                double side = (f_19796_.m_188499_() ? 1.0 : -1.0) * width * 0.45;
                double px = m_20185_() + fwdX * along + rightX * side;
                double pz = m_20189_() + fwdZ * along + rightZ * side;
                double outward = 0.08 + slap * 0.15;
                double vx = (side > 0 ? rightX : -rightX) * outward;
                double vz = (side > 0 ? rightZ : -rightZ) * outward;
                double up = 0.25 + slap * 0.7 + f_19796_.m_188501_() * 0.2;
                m_9236_()
                        .m_7106_(NavRegistries.BOAT_SPLASH.get(), px, waterLevel + 0.05, pz,
                                vx, up, vz);
            }
        }

        // Client only: splash sound at each trough of the bounce wave.
        if (m_9236_().m_5776_()) {
            double b2 = Mth.m_14031_((f_19797_ - 2) * bounceOmega + phase);
            double b1 = Mth.m_14031_((f_19797_ - 1) * bounceOmega + phase);
            double b0 = Mth.m_14031_(f_19797_ * bounceOmega + phase);
            // Same trough test as the idle ripple, so one splash per bounce period.
            if (b1 < b2 && b0 >= b1) {
                float vol = 0.4F + 0.4F * moveFactor();
                m_9236_()
                        .m_7785_(
                                m_20185_(),
                                m_20186_(),
                                m_20189_(),
                                NavSounds.VEHICLE_WATER_SPLASH.get(),
                                SoundSource.NEUTRAL,
                                vol,
                                0.9F + f_19796_.m_188501_() * 0.2F,
                                false);
            }
        }
    }

    /**
     * Two foam particles mirrored across the centre line at distance along the hull, drifting
     * outward at drift speed.
     */
    private void spawnWakeV(double fwdX, double fwdZ, double rightX, double rightZ, double along,
                            double halfBeam, double drift, double surf) {
        double ox = m_20185_() + fwdX * along;
        double oz = m_20189_() + fwdZ * along;
        m_9236_()
                .m_7106_(
                        NavRegistries.BOAT_FOAM.get(),
                        ox - rightX * halfBeam,
                        surf,
                        oz - rightZ * halfBeam,
                        -rightX * drift,
                        0.0,
                        -rightZ * drift);
        m_9236_()
                .m_7106_(
                        NavRegistries.BOAT_FOAM.get(),
                        ox + rightX * halfBeam,
                        surf,
                        oz + rightZ * halfBeam,
                        rightX * drift,
                        0.0,
                        rightZ * drift);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean fuelDoorVisible() {
        return false;
    }

    // --- State machine ----------------------------------------------------

    private State resolveState() {
        // Submersion is checked first, so sampleSurface and its waterLevel update run only when
        // not submerged.
        State submerged = sampleSubmersion();
        if (submerged != null) return submerged;
        if (sampleSurface()) return State.IN_WATER;
        return m_20096_() ? State.ON_LAND : State.IN_AIR;
    }

    // Scans each column under the hull from the top down for the highest water
    // surface; true if the bottom of the hull is below it anywhere.
    private boolean sampleSurface() {
        AABB box = m_20191_();
        waterLevel = -Double.MAX_VALUE;
        boolean touching = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14165_(box.f_82291_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14165_(box.f_82293_);
        // One block above and below the box, so a surface just outside it is still found.
        int topY = Mth.m_14165_(box.f_82292_) + 1;
        int bottomY = Mth.m_14107_(box.f_82289_) - 1;

        // Exclusive upper bound, unlike breakLilyPads, which also scans the block past each
        // maximum.
        for (int x = minX; x < maxX; x++) {
            for (int z = minZ; z < maxZ; z++) {
                for (int y = topY; y >= bottomY; y--) {
                    cursor.m_122178_(x, y, z);
                    FluidState fluid = m_9236_().m_6425_(cursor);
                    if (!fluid.m_205070_(FluidTags.f_13131_)) continue;

                    double surface = y + fluid.m_76155_(m_9236_(), cursor);
                    waterLevel = Math.max(waterLevel, surface);
                    touching |= box.f_82289_ < surface;
                    // The first water block from the top is the highest in that column.
                    break;
                }
            }
        }
        return touching;
    }

    // Checks whether water covers the top of the hull; flowing water takes priority.
    private State sampleSubmersion() {
        AABB box = m_20191_();
        // Water must reach above the top by 0.001. A top of exactly 64.0 becomes 64.001, so maxY
        // becomes 65 and block 64 is scanned.
        double top = box.f_82292_ + 0.001;
        boolean covered = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14165_(box.f_82291_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14165_(box.f_82293_);
        int minY = Mth.m_14107_(box.f_82292_);
        int maxY = Mth.m_14165_(top);

        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                for (int z = minZ; z < maxZ; z++) {
                    cursor.m_122178_(x, y, z);
                    FluidState fluid = m_9236_().m_6425_(cursor);
                    if (!fluid.m_205070_(FluidTags.f_13131_)) continue;

                    double surface = y + fluid.m_76155_(m_9236_(), cursor);
                    if (top < surface) {
                        // Returns at the first matching block. Any later still water found is
                        // ignored.
                        if (!fluid.m_76170_()) return State.UNDER_FLOWING_WATER;
                        covered = true;
                    }
                }
            }
        }
        // Null means not submerged, and resolveState then falls through to the surface check.
        return covered ? State.UNDER_WATER : null;
    }
}
