/*
 * Flies a rotary-wing craft: advanceMotion first spools the rotor, then either applies collective
 * lift and cyclic thrust for a rideable craft with a controlling passenger, or lets an unpiloted
 * craft settle on the ground or spin down in autorotation, leaving the result in velocity and
 * bodyMotion. On the client, onClientUpdate advances the main and tail rotor angles, copies the
 * local player's collective and cyclic into synced data, sends them to the server, and spawns
 * ground downwash. rotorSpeed, velocity and autorotateSpin are shared state: tilt, engine sound
 * and particles all read them. rotorSpeed and velocity are also carried in spawn data and NBT.
 */
package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.network.sync.SyncedVehicleData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * A rotary-wing aircraft base. Builds on PoweredRig with collective-and-cyclic
 * flight; the main rotor spools toward its top speed while piloted, and an
 * unpiloted craft spins down in autorotation.
 */
public abstract class Rotorcraft extends PoweredRig {

    /**
     * Each key gets its default in m_8097_; all three hold the pilot's collective and cyclic as
     * floats that advanceMotion and cyclicDirection clamp to -1..1.
     */
    protected static final EntityDataAccessor<Float> LIFT = SynchedEntityData.m_135353_(Rotorcraft.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> FORWARD_INPUT = SynchedEntityData.m_135353_(Rotorcraft.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> SIDE_INPUT = SynchedEntityData.m_135353_(Rotorcraft.class, EntityDataSerializers.f_135029_);

    /** The rotor item fitted to this craft. */
    protected static final EntityDataAccessor<net.minecraft.world.item.ItemStack> ROTOR_STACK =
            SynchedEntityData.m_135353_(Rotorcraft.class, EntityDataSerializers.f_135033_);
    /** Whether a tail rotor is fitted. */
    protected static final EntityDataAccessor<Boolean> HAS_TAIL_PROP =
            SynchedEntityData.m_135353_(Rotorcraft.class, EntityDataSerializers.f_135035_);

    // Pilot inputs synced from the client: collective lift, forward and side cyclic.
    protected final SyncedVehicleData<Float> lift = new SyncedVehicleData<>(this, LIFT);
    protected final SyncedVehicleData<Float> forwardInput = new SyncedVehicleData<>(this, FORWARD_INPUT);
    protected final SyncedVehicleData<Float> sideInput = new SyncedVehicleData<>(this, SIDE_INPUT);

    // Main-rotor speed and angle; the angle advances by the speed each client
    // tick. autorotateSpin is the yaw spin of an unpiloted craft in the air.
    protected float rotorSpeed, autorotateSpin, lastRotorAngle, rotorAngle;

    // Tail-rotor spin: ramps up while piloted, decays otherwise.
    protected float tailPropSpeed, prevTailPropRotation, tailPropRotation;

    // The craft's own velocity, carried between ticks.
    protected Vec3 velocity = Vec3.f_82478_;

    protected Rotorcraft(EntityType<?> entityType, Level worldIn) {
        super(entityType, worldIn);
    }

    /**
     * Only horizontal velocity is scaled, so a collision never cancels a climb or a fall; loss 0.5
     * turns (0.2, -0.1, 0.4) into (0.1, -0.1, 0.2).
     */
    @Override
    protected void onCollisionSpeedLoss(float loss) {
        velocity = new Vec3(velocity.f_82479_ * loss, velocity.f_82480_, velocity.f_82481_ * loss);
    }

    /**
     * super runs first so the parent's keys are defined too; the defaults give zero inputs, an
     * empty rotor stack (so hasRotor is false) and no tail rotor.
     */
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(LIFT, 0f);
        this.f_19804_.m_135372_(FORWARD_INPUT, 0f);
        this.f_19804_.m_135372_(SIDE_INPUT, 0f);
        this.f_19804_.m_135372_(ROTOR_STACK, net.minecraft.world.item.ItemStack.f_41583_);
        this.f_19804_.m_135372_(HAS_TAIL_PROP, false);
    }

    // ── Rotor data accessors ──

    /** The current rotor speed as a fraction of the top rotor speed. */
    public float getBladeSpeedRatio() {
        // Dividing by at least 1 guards against a zero or tiny top speed; with drive power 0 the
        // top is 200, so rotorSpeed 150 gives 0.75.
        float top = topRotorSpeed();
        return Mth.m_14036_(rotorSpeed / Math.max(1f, top), 0f, 1f);
    }

    /**
     * Spool-up time in seconds from the fitted rotor item, at least half a
     * second; 8 seconds otherwise.
     */
    public float warmupSeconds() {
        // Only a HelicopterRotorItem supplies a time, raised to 0.5 if it is lower; an empty stack
        // or any other item falls through to 8.
        if (getRotorStack().m_41720_() instanceof com.weltanix.vehicle.item.HelicopterRotorItem rotor)
            return Math.max(0.5f, rotor.warmupSeconds());
        return 8f;
    }

    public net.minecraft.world.item.ItemStack getRotorStack() {
        return this.f_19804_.m_135370_(ROTOR_STACK);
    }

    public void setRotorStack(net.minecraft.world.item.ItemStack stack) {
        this.f_19804_.m_135381_(ROTOR_STACK, stack);
    }

    /** Whether a main rotor is fitted. */
    public boolean hasRotor() {
        // An empty stack means no rotor, which is also what loading NBT without a "Rotor" tag
        // sets.
        return !getRotorStack().m_41619_();
    }

    public boolean hasTailProp() {
        return this.f_19804_.m_135370_(HAS_TAIL_PROP);
    }

    public void setHasTailProp(boolean v) {
        this.f_19804_.m_135381_(HAS_TAIL_PROP, v);
    }

    @Override
    public void advanceMotion() {
        bodyMotion = Vec3.f_82478_;
        Entity pilot = this.m_6688_();
        // Any controlling passenger counts as powered, but powered flight also needs rideable().
        boolean powered = pilot != null;
        // Spooling happens before getBladeSpeedRatio is read, so this tick's lift already uses the
        // new rotor speed.
        spinUpRotor();

        float fuelFraction = getDrivePower();
        float rotorHealth = getBladeSpeedRatio();
        double gravity = 0.08;
        if (powered && rideable()) {
            autorotateSpin = 0;
            if (isFlying()) {
                // Wrapping the yaw difference takes the short way round: pilot 350 and craft 10
                // give -20, so with turnBias 0.1 the craft yaws 2 degrees toward the pilot; on the
                // ground there is no steering.
                float steer = Mth.m_14177_(pilot.m_6080_() - m_146908_());
                this.f_19857_ += steer * turnBias();
            }
            double liftAccel = Mth.m_14036_(getLift(), -1f, 1f);
            // At full spool with zero collective the lift equals gravity, so the craft hovers
            // while vertical speed decays by 0.985; lift 1 adds a net 0.0144 per tick, while half
            // spool with lift 0 gives 0.04 against 0.08, a net fall of 0.04.
            double collective = rotorHealth * gravity * (1.0 + liftAccel * 0.18);
            double ascentSpeed = (velocity.f_82480_ + (collective - gravity)) * 0.985;
            Vec3 airVel = velocity.m_82542_(1, 0, 1);
            // Cyclic thrust applies only in the air; with a unit cyclic direction, drive power 100
            // and full spool it adds 0.085 per tick before the 0.985 drag.
            if (isFlying())
                airVel = airVel.m_82549_(cyclicDirection().m_82490_(fuelFraction * 0.00085 * rotorHealth));
            airVel = airVel.m_82490_(0.985);
            velocity = new Vec3(airVel.f_82479_, ascentSpeed, airVel.f_82481_);
            // Scaling by 20 before clampSpeed and by 0.05 after means the clamp sees the speed per
            // second rather than per tick.
            velocity = com.weltanix.vehicle.util.NavUtils.clampSpeed(velocity.m_82490_(20.0)).m_82490_(0.05);
            // On the ground, horizontal speed halves every tick, so the craft stops sliding within
            // a few ticks.
            if (!isFlying())
                velocity = new Vec3(velocity.f_82479_ * 0.5, velocity.f_82480_, velocity.f_82481_ * 0.5);
            // Horizontal speed per tick times 20 gives a per-second figure, kept in currentSpeed
            // and synced through CURRENT_SPEED.
            float forwardSpeed = (float) Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_) * 20f;
            this.currentSpeed = forwardSpeed;
            this.f_19804_.m_135381_(CURRENT_SPEED, forwardSpeed);
            bodyMotion = velocity;
        } else {
            // The craft counts as landed if it is on the ground or its box moved 0.12 down would
            // collide, so hovering just above a surface also stops the fall.
            boolean landed = m_20096_()
                    || !this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(0, -0.12, 0));
            if (landed) {
                autorotateSpin = 0;
                velocity = Vec3.f_82478_;
                bodyMotion = Vec3.f_82478_;
            } else {
                // The spin grows 0.5 degrees per tick up to 22, reached after 44 ticks, and is
                // added straight to yaw, so the craft turns ever faster as it falls.
                autorotateSpin = Math.min(autorotateSpin + 0.5f, 22f);
                this.f_19857_ += autorotateSpin;
                float spiral = autorotateSpin / 22f;
                // The fall speed limit runs from -0.18 at no spin to -0.40 at full spin, for
                // example -0.29 at spin 11; descent steepens by 0.03 per tick until it reaches
                // that limit.
                double terminalFall = -0.18 - 0.22 * spiral;
                double descent = Math.max(velocity.f_82480_ - 0.03, terminalFall);
                // Horizontal drift loses 4 percent per tick while autorotating.
                velocity = new Vec3(velocity.f_82479_ * 0.96, descent, velocity.f_82481_ * 0.96);
                bodyMotion = velocity;
            }
        }
    }

    /**
     * With no pilot there is no cyclic; otherwise side and forward inputs become a local vector
     * turned by the craft's yaw into world axes.
     */
    private Vec3 cyclicDirection() {
        if (this.m_6688_() == null)
            return Vec3.f_82478_;
        double side = Mth.m_14036_(getSideInput(), -1f, 1f);
        double pitch = Mth.m_14036_(getForwardInput(), -1f, 1f);
        Vec3 dir = new Vec3(side, 0, pitch).m_82524_((float) Math.toRadians(-this.f_19857_));
        // Only vectors longer than 1 are normalized, so full diagonal input (length about 1.41) is
        // cut to 1 while partial inputs keep their size.
        return dir.m_82553_() > 1 ? dir.m_82541_() : dir;
    }

    protected void spinUpRotor() {
        boolean running = rideable() && this.m_6688_() != null;
        float target = running ? topRotorSpeed() : 0;
        // The speed closes 5 percent of the gap each tick: from 0 toward 200 it is 10 after one
        // tick and 19.5 after two, and it decays toward 0 the same way once nobody flies it.
        this.rotorSpeed += (target - this.rotorSpeed) * 0.05f;
    }

    /** Top rotor speed: a base of 200 plus the drive power. */
    protected float topRotorSpeed() {
        return 200f + getDrivePower();
    }

    // ── Client: spin the rotors and send pilot input ──

    @OnlyIn(Dist.CLIENT)
    @Override
    public void onClientUpdate() {
        super.onClientUpdate();
        // The previous angle is saved before advancing so rotorAngle(partialTicks) can interpolate
        // between them.
        this.lastRotorAngle = this.rotorAngle;
        this.rotorAngle += this.rotorSpeed;
        // Both angles drop by 360 together, keeping their difference: last 350 with speed 20
        // becomes -10 and 10, so interpolation never sweeps backward across the wrap.
        while (this.rotorAngle >= 360) {
            this.rotorAngle -= 360;
            this.lastRotorAngle -= 360;
        }
        boolean lifting = rideable() && this.m_6688_() != null;
        if (lifting) {
            // The tail rotor gains 1 per tick up to 120; unpowered it loses 5 percent per tick and
            // only approaches zero.
            this.tailPropSpeed += 1f;
            if (this.tailPropSpeed > 120f)
                this.tailPropSpeed = 120f;
        } else {
            this.tailPropSpeed *= 0.95f;
        }
        this.prevTailPropRotation = this.tailPropRotation;
        this.tailPropRotation += this.tailPropSpeed;
        while (this.tailPropRotation >= 360) {
            this.tailPropRotation -= 360;
            this.prevTailPropRotation -= 360;
        }

        // The local player's inputs are applied here and sent to the server.
        LivingEntity pilot = this.m_6688_();
        // Input is read only when the controller is a player whose m_7578_ check holds, so other
        // clients do not overwrite a remote pilot's values.
        if (pilot != null && pilot instanceof net.minecraft.world.entity.player.Player p && p.m_7578_()) {
            float collective = com.weltanix.vehicle.client.VehicleSupport.getLift();
            // The values are applied locally at once and the same three are sent to the server in
            // the input message.
            this.setLift(collective);
            this.setForwardInput(pilot.f_20902_);
            this.setSideInput(pilot.f_20900_);
            com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                    new com.weltanix.vehicle.network.message.HelicopterInputMsg(collective, pilot.f_20902_, pilot.f_20900_));
        }

        spawnDownwash();
    }

    /**
     * Chassis pitch and roll from horizontal velocity while flying; an
     * unpiloted craft in the air banks as it autorotates.
     */
    @Override
    protected void updateChassisTilt() {
        // Banking follows autorotation spin: at spin 11 the roll is 8 and the pitch 3; returning
        // early skips the velocity-based path below.
        if (this.m_6688_() == null && isFlying()) {
            float rampUp = Mth.m_14036_(autorotateSpin / 22f, 0f, 1f);
            this.chassisRoll = 16f * rampUp;
            this.chassisPitch = 6f * rampUp;
            this.f_19858_ = this.chassisPitch;
            this.chassisYaw = m_146908_();
            return;
        }
        if (isFlying()) {
            // Rotating by yaw puts horizontal velocity into the craft's own axes; the forward part
            // drives pitch and the sideways part drives roll with the opposite sign.
            Vec3 local = new Vec3(velocity.f_82479_, 0, velocity.f_82481_).m_82524_((float) Math.toRadians(m_146908_()));
            float maxLean = topLeanAngle();
            float pitchGain = 22f;
            // A gain of 22 turns a local speed of 0.5 into 11 degrees, clamped to the spec's top
            // lean, and the tilt then closes 20 percent of the gap per tick.
            float targetPitch = Mth.m_14036_((float) (local.f_82481_ * pitchGain), -maxLean, maxLean);
            float targetRoll = Mth.m_14036_((float) (-local.f_82479_ * pitchGain), -maxLean, maxLean);
            this.chassisPitch += (targetPitch - this.chassisPitch) * 0.2f;
            this.chassisRoll += (targetRoll - this.chassisRoll) * 0.2f;
        } else {
            // On the ground, pitch and roll halve each tick toward level.
            this.chassisPitch *= 0.5f;
            this.chassisRoll *= 0.5f;
        }
        this.f_19858_ = this.chassisPitch;
        this.chassisYaw = m_146908_();
    }

    @Override
    protected void refreshEngineSound() {
        // Pitch follows rotor spool; volume follows rotor speed while piloted
        // with the motor running.
        float rotorN = Mth.m_14036_(rotorSpeed / topRotorSpeed(), 0f, 1f);
        // Pitch moves linearly from low to top motor pitch with spool, so half spool sits halfway
        // between them.
        this.enginePitch = lowMotorPitch() + (topMotorPitch() - lowMotorPitch()) * rotorN;
        // Volume reaches full at rotor speed 120, below the top speed of at least 200, and drops
        // to a near-silent 0.001 with no pilot or the motor off.
        this.engineVolume = this.m_6688_() != null && motorRunning()
                ? 0.25f + 0.75f * Mth.m_14036_(rotorSpeed / 120f, 0f, 1f) : 0.001f;
    }

    @Override
    public boolean headFollowsBody(Entity passenger) {
        // Every passenger but the pilot.
        return passenger != this.m_6688_();
    }

    // No wheel steering to ease.
    @Override
    protected void easeSteering() {}

    // ── Per-craft tuning, read from the shared spec ──

    public final float turnBias() {
        // Read from the rotor spec every call; advanceMotion uses it as the fraction of the yaw
        // gap closed per tick.
        return rotorSpec().turnBias();
    }

    public final float topLeanAngle() {
        return rotorSpec().topLeanAngle();
    }

    /** This craft's rotor tuning spec. */
    protected com.weltanix.vehicle.entity.spec.RotorProperties rotorSpec() {
        // The spec is looked up by its class among this craft's properties.
        return getProperties().spec(com.weltanix.vehicle.entity.spec.RotorProperties.class);
    }

    // ── Riding offset and fall damage ──

    public double m_6048_() {
        return 0.0;
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, @NotNull net.minecraft.world.damagesource.DamageSource source) {
        return super.m_142535_(fallDistance, damageMultiplier, source);
    }

    // ── Accessors ──

    public float getLift() {
        return lift.get(this);
    }

    public void setLift(float lift) {
        this.lift.set(this, lift);
    }

    public float getForwardInput() {
        return forwardInput.get(this);
    }

    public void setForwardInput(float input) {
        forwardInput.set(this, input);
    }

    public float getSideInput() {
        return sideInput.get(this);
    }

    public void setSideInput(float input) {
        sideInput.set(this, input);
    }

    /**
     * Any tick off the ground counts as flying, including an unpiloted fall.
     */
    public boolean isFlying() {
        return !m_20096_();
    }

    // ── Client-side accessors ──

    @OnlyIn(Dist.CLIENT)
    public float rotorAngle(float partialTicks) {
        // Blends between the previous and current angle by the frame's partial tick.
        return Mth.m_14179_(partialTicks, this.lastRotorAngle, this.rotorAngle);
    }

    /**
     * Uses the same interpolation as rotorAngle, and stays smooth across a wrap because both
     * values were reduced together.
     */
    public float getTailPropRotation(float partialTicks) {
        return Mth.m_14179_(partialTicks, this.prevTailPropRotation, this.tailPropRotation);
    }

    // ── Spawn data and NBT ──

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // The float and three doubles must be read back in this same order by readSpawnData.
        super.writeSpawnData(buffer);
        buffer.writeFloat(this.rotorSpeed);
        buffer.writeDouble(this.velocity.f_82479_);
        buffer.writeDouble(this.velocity.f_82480_);
        buffer.writeDouble(this.velocity.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        super.readSpawnData(buffer);
        this.rotorSpeed = buffer.readFloat();
        this.velocity = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        // The rotor item is stored only when present; on load a missing "Rotor" tag restores an
        // empty stack.
        compound.m_128350_("RotorRpm", this.rotorSpeed);
        if (!getRotorStack().m_41619_())
            compound.m_128365_("Rotor", getRotorStack().m_41739_(new net.minecraft.nbt.CompoundTag()));
        compound.m_128379_("HasTailProp", hasTailProp());
        com.weltanix.vehicle.util.NavUtils.vectorIntoTag(compound, "Deriva", velocity);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        // A missing key reads as 0 or false, so an older save without these tags loads with the
        // rotor stopped and no tail rotor.
        this.rotorSpeed = compound.m_128457_("RotorRpm");
        setRotorStack(compound.m_128441_("Rotor")
                ? net.minecraft.world.item.ItemStack.m_41712_(compound.m_128469_("Rotor"))
                : net.minecraft.world.item.ItemStack.f_41583_);
        setHasTailProp(compound.m_128471_("HasTailProp"));
        this.velocity = com.weltanix.vehicle.util.NavUtils.vectorFromTag(compound, "Deriva");
    }

    /**
     * Client-side ground wash: samples the surface below and spawns dust,
     * leaves or water spray in a disc scaled by height and rotor spin.
     */
    @OnlyIn(Dist.CLIENT)
    private void spawnDownwash() {
        // The config check applies only on a client-side level.
        if (this.m_9236_().m_5776_() && !com.weltanix.vehicle.NavConfig.fxOn(com.weltanix.vehicle.NavConfig.Fx.DOWNWASH)) return;
        // Spin is measured against 200, not topRotorSpeed, and no particles appear below 0.25,
        // that is, rotor speed under 50.
        float bladeSpin = Mth.m_14036_(rotorSpeed / 200f, 0f, 1f);
        if (bladeSpin < 0.25f) return;

        final double DOWN = 6.0;
        net.minecraft.core.BlockPos.MutableBlockPos mut = new net.minecraft.core.BlockPos.MutableBlockPos();
        double surfaceTop = 0.0;
        net.minecraft.world.level.block.state.BlockState surface = null;
        boolean water = false;
        // Seven blocks are probed, 0 to 6 below the craft; the first water, solid-collision or
        // thin cover block wins, and its top is the fluid height for water, one block up for
        // solids, and the block's base for thin cover.
        for (double d = 0; d <= DOWN; d += 1.0) {
            mut.m_122169_(this.m_20185_(), this.m_20186_() - d, this.m_20189_());
            net.minecraft.world.level.block.state.BlockState b = this.m_9236_().m_8055_(mut);
            boolean isWater = !b.m_60819_().m_76178_();
            boolean isSolid = !b.m_60795_() && !isWater
                    && !b.m_60812_(this.m_9236_(), mut).m_83281_();
            boolean isSnow = !isWater && com.weltanix.vehicle.common.SurfaceProbe.isThinSurfaceCover(b);
            if (isWater || isSolid || isSnow) {
                surface = b;
                water = isWater;
                surfaceTop = mut.m_123342_() + (isWater ? b.m_60819_().m_76155_(this.m_9236_(), mut) : (isSolid ? 1.0 : 0.0));
                break;
            }
        }
        if (surface == null) return;

        // The value is 1 at the surface and 0 six blocks above; at height 3 it is 0.5, and nothing
        // spawns above about 5.7 blocks.
        double nearGround = Mth.m_14008_(1.0 - ((this.m_20186_() - surfaceTop) / DOWN), 0, 1);
        if (nearGround <= 0.05) return;
        // With nearGround 0.5 and full spin, strength is 0.5, the radius 2.3 and the spawn count
        // 10.
        double strength = nearGround * bladeSpin;
        double blastRadius = 1.0 + 2.6 * nearGround;
        int spawns = (int) (3 + 14 * strength);

        // Over water there is no dust, and the cloud is water mist instead of the surface's dust
        // cloud.
        net.minecraft.core.particles.SimpleParticleType dust =
                water ? null : com.weltanix.vehicle.common.SurfaceProbe.getSurfaceParticle(surface);
        net.minecraft.core.particles.SimpleParticleType cloud =
                water ? com.weltanix.vehicle.init.NavRegistries.WATER_MIST.get()
                        : com.weltanix.vehicle.common.SurfaceProbe.getSurfaceDustCloud(surface);

        for (int i = 0; i < spawns; i++) {
            double ang = this.f_19796_.m_188500_() * Math.PI * 2;
            // Taking the square root of a uniform random number spreads points evenly over the
            // disc rather than bunching them at the center.
            double r = blastRadius * Math.sqrt(this.f_19796_.m_188500_());
            double x = this.m_20185_() + Math.cos(ang) * r;
            double z = this.m_20189_() + Math.sin(ang) * r;
            double outward = 0.30 + 0.45 * strength;
            double tangent = 0.14 + 0.24 * strength;
            // Velocity mixes an outward push with a perpendicular part, so particles swirl as they
            // spread.
            double vx = Math.cos(ang) * outward - Math.sin(ang) * tangent;
            double vz = Math.sin(ang) * outward + Math.cos(ang) * tangent;
            double vy = 0.02 + this.f_19796_.m_188500_() * 0.04;

            if (water) {
                float rise = 0.10f + 0.20f * (float) nearGround;
                // Splashes come only from the inner 55 percent of the radius; ripples, foam and
                // mist each follow their own chance.
                if (r < blastRadius * 0.55) {
                    this.m_9236_().m_7106_(com.weltanix.vehicle.init.NavRegistries.BOAT_SPLASH.get(),
                            x, surfaceTop + 0.05, z, vx, rise, vz);
                }
                if (this.f_19796_.m_188501_() < 0.55f) {
                    this.m_9236_().m_7106_(com.weltanix.vehicle.init.NavRegistries.BOAT_RIPPLE.get(),
                            x, surfaceTop + 0.02, z, 0, 0, 0);
                }
                if (this.f_19796_.m_188501_() < 0.45f) {
                    double spread = 0.12 + 0.18 * strength;
                    this.m_9236_().m_7106_(com.weltanix.vehicle.init.NavRegistries.BOAT_FOAM.get(),
                            x, surfaceTop + 0.02, z, Math.cos(ang) * spread, 0.02, Math.sin(ang) * spread);
                }
                if (this.f_19796_.m_188501_() < 0.50f) {
                    this.m_9236_().m_7106_(cloud, x, surfaceTop + 0.06, z, vx * 0.5, 0.03, vz * 0.5);
                }
            } else {
                // The per-type chances come from DownwashTune; grass and leaves are lofted higher
                // 30 percent of the time, and sand adds a second, faster particle.
                boolean leaves = dust == com.weltanix.vehicle.init.NavRegistries.LEAF_BLADE.get();
                if (dust != null && this.f_19796_.m_188501_() < com.weltanix.vehicle.client.particle.DownwashTune.dustAmt(dust)) {
                    double dustVy = vy;
                    if ((dust == com.weltanix.vehicle.init.NavRegistries.GRASS_BLADE.get() || leaves)
                            && this.f_19796_.m_188501_() < 0.30f) {
                        dustVy = 0.14 + this.f_19796_.m_188500_() * 0.18;
                    }
                    this.m_9236_().m_7106_(dust, x, surfaceTop + 0.05, z, vx, dustVy, vz);
                    if (dust == com.weltanix.vehicle.init.NavRegistries.GROUND_SAND.get()) {
                        this.m_9236_().m_7106_(dust, x, surfaceTop + 0.05, z, vx * 1.2, vy * 1.3, vz * 1.2);
                    }
                }
                if (cloud != null && this.f_19796_.m_188501_() < com.weltanix.vehicle.client.particle.DownwashTune.cloudAmt(cloud)) {
                    this.m_9236_().m_7106_(cloud, x, surfaceTop + 0.12, z, vx, vy * 0.4, vz);
                }
            }
        }
    }
}
