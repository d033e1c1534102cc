package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.VehicleSupport;
import com.weltanix.vehicle.client.particle.DownwashTune;
import com.weltanix.vehicle.client.util.ExhaustTune;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.common.SurfaceProbe;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.spec.EngineProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.entity.vehicle.AbstractNavTrailerEntity;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavFuelFamily;
import com.weltanix.vehicle.init.NavRegistries;
import com.weltanix.vehicle.item.FuelCanItem;
import com.weltanix.vehicle.item.MotorItem;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.HandbrakeMsg;
import com.weltanix.vehicle.network.message.HornMsg;
import com.weltanix.vehicle.network.message.ThrottleMsg;
import com.weltanix.vehicle.network.message.TurnAngleMsg;
import com.weltanix.vehicle.network.sync.SyncedVehicleData;
import com.weltanix.vehicle.util.NavInventoryUtil;
import com.weltanix.vehicle.util.NavUtils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public abstract class PoweredRig extends MotorRig {

    private static final int    WRECKED_STAGE         = 9;
    /**
     * Public and mutable, shared by every rig; onCrash reads them on each impact.
     */
    public static double CRASH_MIN_SPEED      = 6.9;     // bps to start damaging
    public static double CRASH_DAMAGE_PER_BPS = 1.2;     // HP lost per excess bps
    private static final int CRASH_COOLDOWN = 10;       // ticks between impact damage




    private int crashCooldown;


    /** Reference tank: full energy bar == this many ticks at full throttle. */
    protected static final float FULL_TANK_TICKS = 12000f; // 10 minutes

    /** Fraction of fuel drained by an engine that's idling (throttle 0) or coasting.
     *  1.0 = full drain regardless of throttle; 0.2 = 20% drain at idle/coast. */
    protected static final float IDLE_CONSUMPTION_FRACTION = 0.12f;  // 12% at idle

    /** Per-tick speed multiplier when grounded. Lower = bleeds speed faster, so the
     *  vehicle needs throttle to keep moving. */
    private static final double GROUND_DRAG = 0.75;
    /** Per-tick speed multiplier when airborne — mild air drag. */
    private static final double AIR_DRAG    = 0.98;





    protected static final EntityDataAccessor<Float> THROTTLE = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> STEP_HEIGHT = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Boolean> HANDBRAKE = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Float> STEERING_ANGLE = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> CURRENT_FUEL = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<ItemStack> ENGINE_STACK = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135033_);
    protected static final EntityDataAccessor<ItemStack> STEERING_WHEEL_STACK  = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135033_);
    protected static final EntityDataAccessor<Float> CURRENT_SPEED = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> MAX_SPEED = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Integer> PEDAL_INPUT = SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135028_);

    /* --- fuel state ---------------------------------------------------- */
    protected static final EntityDataAccessor<Boolean> FUELING =
            SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135035_);

    /** Frozen in place: synced from the server. */
    protected static final EntityDataAccessor<Boolean> FROZEN =
            SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135035_);

    /* ---- dispensing nozzle -------------------------------------------- */
    protected static final EntityDataAccessor<Boolean> NOZZLE_PLUGGED =
            SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135035_);

    /* ---- attached fuel can --------------------------------------------- */
    protected static final EntityDataAccessor<Integer> FUEL_CAN_USER =
            SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135028_);

    /* which fluid is stored, synced server -> client */
    protected static final EntityDataAccessor<String> FUEL_FLUID =
            SynchedEntityData.m_135353_(PoweredRig.class, EntityDataSerializers.f_135030_);



    // data-slot holders (sync tracked automatically)
    private final SyncedVehicleData<Float>   throttle      = new SyncedVehicleData<>(this, THROTTLE);
    private final SyncedVehicleData<Boolean> handbrake     = new SyncedVehicleData<>(this, HANDBRAKE);
    private final SyncedVehicleData<Float>   steeringAngle = new SyncedVehicleData<>(this, STEERING_ANGLE);

    protected UUID owner;
    public float currentSpeed;
    public float vehicleMotionX;
    public float vehicleMotionZ;
    protected float speedMultiplier;
    protected boolean boosting;
    protected int boostTicksLeft;
    protected float boostCharge;
    protected boolean winding;
    protected float windUp;
    private Vec3[] wheelPositions;
    private boolean nozzleInTank;
    protected Vec3 bodyMotion = Vec3.f_82478_;
    protected int startupTicks = 0;
    private boolean hadDriverLastTick = false;

    private boolean tireScreeching = false;

    protected float lastDrawnSteerAngle;
    protected float drawnSteerAngle;

    protected float enginePitch;
    protected float engineVolume;

    protected PoweredRig(EntityType<?> entityType, Level worldIn) {
        super(entityType, worldIn);

    }

    public PoweredRig(EntityType<?> entityType, Level worldIn, double x, double y, double z) {
        this(entityType, worldIn);
        this.m_6034_(x, y, z);

    }



    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(THROTTLE, 0.0F);
        this.f_19804_.m_135372_(HANDBRAKE, false);
        this.f_19804_.m_135372_(STEERING_ANGLE, 0.0F);
        this.f_19804_.m_135372_(CURRENT_FUEL, 0f);
        this.f_19804_.m_135372_(ENGINE_STACK, ItemStack.f_41583_);
        this.f_19804_.m_135372_(STEERING_WHEEL_STACK, ItemStack.f_41583_);
        this.f_19804_.m_135372_(STEP_HEIGHT, 1F);
        this.f_19804_.m_135372_(CURRENT_SPEED, 1F);
        // getMaxSpeed returns 10 and getSpeed returns 1 until set otherwise.
        this.f_19804_.m_135372_(MAX_SPEED, 10F);
        this.f_19804_.m_135372_(FUELING, false);
        this.f_19804_.m_135372_(FROZEN, false);
        this.f_19804_.m_135372_(NOZZLE_PLUGGED, false);
        // -1 means no fuel can is attached; isFuelCanAttached and detachFuelCan rely on it.
        this.f_19804_.m_135372_(FUEL_CAN_USER, -1);
        this.f_19804_.m_135372_(FUEL_FLUID, "");


    }

    public String getFuelFluidId() { return this.f_19804_.m_135370_(FUEL_FLUID); }
    /**
     * Null is stored as an empty string.
     */
    public void   setFuelFluidId(String id) { this.f_19804_.m_135381_(FUEL_FLUID, id == null ? "" : id); }

    /** Record the fluid that was just poured into the tank (called from every fill path). */
    protected void recordFuelFluid(FluidStack stack) {
        // Null, empty or unregistered fluids leave the stored id unchanged.
        if (stack == null || stack.isEmpty()) return;
        ResourceLocation key = ForgeRegistries.FLUIDS.getKey(stack.getFluid());
        if (key != null) setFuelFluidId(key.toString());
    }
    /** True while the vehicle is frozen in place. */
    public boolean isFrozen() { return this.f_19804_.m_135370_(FROZEN); }

    /** Freeze or release the vehicle. */
    public void setFrozen(boolean frozen) { this.f_19804_.m_135381_(FROZEN, frozen); }

    public float getMaxSpeed() {
        return this.f_19804_.m_135370_(MAX_SPEED);
    }



    public final MotorType getInstalledEngineType() {
        ItemStack stack = getMotorStack();
        // An empty stack or any non-MotorItem yields NONE.
        return (stack.m_41720_() instanceof MotorItem engine)
                ? engine.getMotorType()
                : MotorType.NONE;
    }



    public final SoundEvent getHornSound() {
        return ForgeRegistries.SOUND_EVENTS.getValue(motorSpec().getHornSound());
    }

    public void openFuelDoorSfx() {
        // This uses the private nozzleInTank field, not FUELING. It makes the open and close
        // sounds play once per transition.
        if (!nozzleInTank) { fuelDoorKind().playOpenSound(); nozzleInTank = true; }
    }

    public void closeFuelDoorSfx() {
        if (nozzleInTank) { fuelDoorKind().playCloseSound(); nozzleInTank = false; }
    }

    /** Counts how long the nozzle stays "in the tank" after a fill stops. */
    private int fuelingTicks = 0;

    /** World position of the fuel port. Not synced. */
    private Vec3 fuelPortWorldPos;

    /** Ticks between fuel-can sips. */
    private static final int FUEL_CAN_INTERVAL = 10;

    /** true while fuel is flowing into this vehicle - flips to false 5 ticks after the transfer. */
    public boolean nozzleInTank() { return this.f_19804_.m_135370_(FUELING); }

    /** Marks a transfer as active and restarts the 5-tick fueling window. */
    public void setNozzleInTank(boolean nozzleInTank) {
        // Each call restarts the window at 5 ticks, so FUELING stays true as long as a transfer
        // repeats at least every 5 ticks.
        if (nozzleInTank) {
            fuelingTicks = 5;
            this.f_19804_.m_135381_(FUELING, true);
        }
    }

    public boolean isNozzlePlugged() { return this.f_19804_.m_135370_(NOZZLE_PLUGGED); }

    /** Plug or unplug the dispensing nozzle. */
    public void setNozzlePlugged(boolean plugged) { this.f_19804_.m_135381_(NOZZLE_PLUGGED, plugged); }

    public Vec3 getFuelPortWorldPos() { return fuelPortWorldPos; }

    /** Where the fuel port is in the world. */
    public void setFuelPortWorldPos(Vec3 pos) { this.fuelPortWorldPos = pos; }

    /** Ticks counted since the last fuel-can sip. */
    private int fuelCanTimer = 0;

    /** Search radius (blocks) for a towed trailer. */
    private static final double TRAILER_SEARCH_RANGE = 8.0;

    /** Entity id of who has a fuel can on us; -1 = free. */
    public int getFuelCanUserId() { return this.f_19804_.m_135370_(FUEL_CAN_USER); }

    public boolean isFuelCanAttached() { return getFuelCanUserId() != -1; }

    /** Is this exact player the one pouring? */
    public boolean isFuelCanUser(Player player) { return getFuelCanUserId() == player.m_19879_(); }

    /** Latch a fuel can held in the given hand on and start the timer. */
    public void attachFuelCan(Player player, InteractionHand hand) {
        if (m_9236_().f_46443_) return;
        ItemStack held = player.m_21120_(hand);
        var cap = held.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve();
        if (cap.isEmpty()) return;
        // Don't attach if the engine won't take what's in the can.
        if (!canEngineAcceptFuel(player, cap.get().getFluidInTank(0))) return;
        fuelCanTimer = 0;
        this.f_19804_.m_135381_(FUEL_CAN_USER, player.m_19879_());
    }

    /** Release the attached fuel can, if any. */
    public void detachFuelCan() {
        if (m_9236_().f_46443_) return;
        if (getFuelCanUserId() == -1) return;
        this.f_19804_.m_135381_(FUEL_CAN_USER, -1);
    }

    /** Which hand (if any) is holding a fuel can right now? */
    @Nullable
    private static ItemStack findHeldFuelCan(Player player) {
        // The main hand is checked first. Any fuel can counts, not only the one that was attached.
        if (player.m_21205_().m_41720_() instanceof FuelCanItem) return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof FuelCanItem) return player.m_21206_();
        return null;
    }

    /**
     * Per-tick fuel-can logic, called from tickRig:
     *  - verify the user is alive, still holds a can, and is in range;
     *  - pour fluid from the can into the tank every FUEL_CAN_INTERVAL ticks.
     */
    private void tickFuelCan() {
        if (m_9236_().f_46443_) return;
        if (getFuelCanUserId() == -1) return;

        Entity e = m_9236_().m_6815_(getFuelCanUserId());
        // Detach when the entity is gone, is not a Player, or fails m_6084_.
        if (!(e instanceof Player player) || !player.m_6084_()) {
            detachFuelCan(); return;
        }
        ItemStack held = findHeldFuelCan(player);
        if (held == null) { detachFuelCan(); return; }

        // Range check - hose length is the global maxHoseDistance setting.
        double maxDist = NavConfig.SERVER.maxHoseDistance.get();
        // The distance is compared against the square of the hose length; e.g. maxHoseDistance 8
        // gives a limit of 64.
        if (player.m_20280_(this) > maxDist * maxDist) {
            detachFuelCan(); return;
        }

        IFluidHandlerItem canStore = held.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElse(null);
        if (canStore == null) { detachFuelCan(); return; }

        FluidStack fuel = canStore.getFluidInTank(0);
        // Disconnect if tank is full, can is empty, or the engine rejects the fluid.
        boolean vehicleFull = chargeLeft() >= chargeCapacity();
        if (fuel.isEmpty() || vehicleFull || !canEngineAcceptFuel(player, fuel)) {
            detachFuelCan(); return;
        }

        setNozzleInTank(true);

        // Sip once every FUEL_CAN_INTERVAL ticks.
        if (++fuelCanTimer >= FUEL_CAN_INTERVAL) {
            fuelCanTimer = 0;
            // At most 200 units per sip.
            int amount = Math.min(fuel.getAmount(), 200);
            // Don't drain more than the engine has room for.
            amount = (int) Math.min(Math.floor(chargeCapacity() - chargeLeft()), amount);
            if (amount > 0) {
                recordFuelFluid(fuel);
                canStore.drain(amount, IFluidHandler.FluidAction.EXECUTE);
                addEnergy(amount);
            }
        }
    }

    public void tickFueling() {
        // Counts down from the 5 set by setNozzleInTank(true) and clears FUELING at zero. Passing
        // false to setNozzleInTank does nothing, so this countdown is the only way the flag drops.
        if (fuelingTicks > 0 && --fuelingTicks <= 0) {
            this.f_19804_.m_135381_(FUELING, false);
        }
    }

    public float cruiseSpeed() {
        // Uses the currentSpeed field, not the synced CURRENT_SPEED. A zero max speed gives NaN or
        // infinity.
        return this.currentSpeed / (float) this.getMaxSpeed();
    }

    /* ---- per-vehicle engine pitch envelope (final - base from InstalledEngineType) ---- */
    public final float lowMotorPitch()  { return getInstalledEngineType().getMinPitch(); }
    public final float topMotorPitch()  { return getInstalledEngineType().getMaxPitch(); }

    /* --- engine acceptance check (never consumes - callers drain only after this passes) --- */
    private boolean canEngineAcceptFuel(Player player, FluidStack fluidStack) {
        if (fluidStack.isEmpty()) return false;
        // Fluids outside NavFluids.FUELS are rejected without a message.
        if (!fluidStack.getFluid().m_205067_(NavFluids.FUELS)) return false;          // not a fuel at all

        MotorType engine = getInstalledEngineType();
        if (engine == MotorType.NONE) {
            // Silent when player is null, as on the pump path. Otherwise it messages only when
            // f_19797_ is a multiple of 20, so a held can does not repeat it every tick.
            if (player != null && f_19797_ % 20 == 0)
                NavUtils.tellPlayer(player, "navsmotorsinc.status.missing_engine");
            return false;
        }
        if (!engine.acceptsFuel(fluidStack.getFluid())) {
            if (player != null && f_19797_ % 20 == 0)
                NavUtils.tellPlayer(player, "navsmotorsinc.status.wrong_fuel");
            return false;                                                 // burns wrong fluid -> reject
        }
        return true;
    }

    /**
     * Refuel straight from a pump's FluidTank.
     * Takes the raw tank and amount directly — no bucket round-trip.
     */
    public void fuelFromPumpTank(FluidTank tank, int amount) {
        if (tank == null) return;

        FluidStack queued = tank.getFluid();

        // Engine decides what it'll eat.
        if (!canEngineAcceptFuel(null, queued)) return;

        FluidStack drained = tank.drain(amount, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) return;

        // The fluid id is recorded before the fill, so it changes even when the tank turns out to
        // have no room.
        recordFuelFluid(drained);

        // Whatever addEnergy could not hold is filled back into the pump tank, so the pump loses
        // only what the vehicle kept. A rig that needs no fuel hands the whole drain back.
        int leftover = addEnergy(drained.getAmount());
        drained.setAmount(leftover);

        // Put back whatever didn't fit into the vehicle tank.
        if (drained.getAmount() > 0) {
            tank.fill(drained, IFluidHandler.FluidAction.EXECUTE);
        }

        setNozzleInTank(true);
    }

    @Override
    @NotNull
    public InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
        // The first player to interact while f_46443_ is false becomes the owner; later players
        // never replace it.
        if (!m_9236_().f_46443_ && owner == null) {
            owner = player.m_20148_();
        }
        return super.m_6096_(player, hand);
    }

    @Override
    @NotNull
    public InteractionResult m_7111_(@NotNull Player player, @NotNull Vec3 hitVec, @NotNull InteractionHand hand) {
        // Players passing m_6047_ get PASS before the side check.
        if (player.m_6047_()) return InteractionResult.PASS;

        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;

        return super.m_7111_(player, hitVec, hand);
    }

    @Override
    public void tickRig() {

        // Returning here also skips the fuel burn, tickFueling and tickFuelCan. While frozen an
        // attached can neither pours nor detaches, and FUELING keeps its last value.
        if (isFrozen()) {
            m_20256_(Vec3.f_82478_);
            bodyMotion = Vec3.f_82478_;
            setThrottle(0.0F);
            currentSpeed = 0.0F;
            speedMultiplier = 0.0F;
            return;
        }

        if (this.m_9236_().m_5776_()) {
            this.onClientUpdate();
        }

        if (crashCooldown > 0) crashCooldown--;

        Entity controllingPassenger = this.m_6688_();
        // Drive particles run before refreshContactPoints below, so the wheels use the contact
        // points from the previous tick.
        if (controllingPassenger != null) {
            // Visuals only when actually occupied — empty vehicles don't emit anything.
            emitDriveParticles();
            emitEngineExhaust();
        } else {
            this.setThrottle(0.0F);
            // With no driver the steering decays by 0.85 each tick: 30 becomes 25.5, then 21.7,
            // and about 5.9 after 10 ticks.
            this.steeringAngle.set(this, this.steeringAngle.get(this) * 0.85F);
        }


        boolean hasDriver = controllingPassenger != null;
        // Set only on the tick a driver appears. Startup seconds are turned into ticks; e.g. 1.5
        // seconds gives 30 ticks.
        if (hasDriver && !hadDriverLastTick) {
            // Sit down -> start the ignition cycle.
            startupTicks = (int)(getInstalledEngineType().getStartupSeconds() * 20f);
        }
        hadDriverLastTick = hasDriver;


        // During cold-start: no throttle input, steering still works
        if (startupTicks > 0) {
            // Throttle is forced to 0 on every tick of the countdown. This runs after
            // onClientUpdate, so any throttle that set this tick is overwritten here.
            startupTicks--;
            setThrottle(0.0F);
        }

        this.easeSteering();
        this.onRigTick();
        this.advanceMotion();
        this.m_19915_(this.m_146908_(), this.m_146909_());
        // Keeps f_19859_ within 180 degrees of f_19857_. Example: f_19859_ at 350 and f_19857_ at
        // -5 give 355, so f_19859_ becomes -10 and the gap is -5.
        double yawDrop = (double)(this.f_19859_ - this.f_19857_);
        if (yawDrop < -180.0D) this.f_19859_ += 360.0F;
        else if (yawDrop >= 180.0D) this.f_19859_ -= 360.0F;

        this.refreshContactPoints();
        Vec3 pre = this.m_20182_();
        // bodyMotion is added to the current motion. The move may fall short of it, and
        // onMoveResolved compares the two.
        Vec3 intended = this.m_20184_().m_82549_(this.bodyMotion);
        this.m_6478_(MoverType.SELF, intended);
        this.onMoveResolved(pre, intended);

        Vec3 m = this.m_20184_();
        double drag = this.m_20096_() ? GROUND_DRAG : AIR_DRAG;
        // Horizontal motion is scaled by the drag each tick, and vertical motion is zeroed while
        // m_20096_ holds. At GROUND_DRAG 0.75, 10 ticks leave about 5.6% of the speed; at AIR_DRAG
        // 0.98 they leave about 82%.
        this.m_20334_(m.f_82479_ * drag, this.m_20096_() ? 0.0D : m.f_82480_, m.f_82481_ * drag);
        // The boost counts down only while throttle is positive, so letting off ends it at once.
        // Every tick without an active boost decays speedMultiplier by 0.85, e.g. 0.5, then 0.425,
        // then 0.36.
        if (this.boostTicksLeft > 0 && this.getThrottle() > 0.0F) --this.boostTicksLeft;
        else {
            this.boostTicksLeft = 0; this.boosting = false; this.speedMultiplier = (float)(speedMultiplier * 0.85);
        }


        this.m_20101_();


        // Only burn fuel when there's actually someone in the driver seat AND the
        // engine is alive.
        if (this.needsFuel()
                && controllingPassenger instanceof Player
                && !((Player) controllingPassenger).m_7500_()
                && this.motorRunning()) {
            // Only a Player driver that fails m_7500_ burns fuel; other drivers and empty seats
            // never do. cruiseSpeed divides by getMaxSpeed, so a zero max speed yields NaN or
            // infinity. That is turned into 0 and the result is clamped to 0..1.
            float progress = Math.abs(cruiseSpeed());
            if (Float.isNaN(progress) || Float.isInfinite(progress)) progress = 0;
            // Example: at half cruise the factor is 0.12 + 0.88 × 0.5 = 0.56.
            progress = Math.max(0, Math.min(1, progress));

            // Consumption ramps with cruiseSpeed: at 0 => IDLE_CONSUMPTION_FRACTION (12% default),
            // at 1 => 1.0 (full drain). Linear interpolation between the two.
            float speedFactor = IDLE_CONSUMPTION_FRACTION + (1f - IDLE_CONSUMPTION_FRACTION) * progress;

            // Per-spec multiplier.
            float brake = chargeCapacity() / FULL_TANK_TICKS
                    * speedFactor
                    * motorSpec().getFuelConsumptionMultiplier();

            // Per-tick drain is capacity / 12000 × factor × spec multiplier. Example: capacity
            // 1000 and multiplier 1 burn about 0.083 per tick at full cruise, emptying in 12000
            // ticks. At idle they burn 0.01 per tick, about 100000 ticks. The charge is floored at
            // 0.
            float remaining = chargeLeft() - brake;
            if (remaining < 0) remaining = 0;
            setChargeLeft(remaining);
        }


        // tickFueling runs before tickFuelCan, so a can that is still attached re-arms the 5-tick
        // window right after the countdown and FUELING stays set.
        this.tickFueling();
        this.tickFuelCan();

        if (this.m_9236_().m_5776_()) {
            this.refreshEngineSound();
        }
    }

    protected void onRigTick() {
    }
    protected abstract void advanceMotion();

    protected void onMoveResolved(Vec3 before, Vec3 wanted) {
        double wantedSpeed = Math.sqrt(wanted.f_82479_ * wanted.f_82479_ + wanted.f_82481_ * wanted.f_82481_);
        // Nothing happens unless f_19862_ is set and the wanted horizontal move is at least 1e-4
        // per tick.
        if (!this.f_19862_ || wantedSpeed < 1.0E-4D) return;

        Vec3 actual = this.m_20182_().m_82546_(before);
        double actualSpeed = Math.sqrt(actual.f_82479_ * actual.f_82479_ + actual.f_82481_ * actual.f_82481_);
        float fraction = Mth.m_14036_((float)(actualSpeed / wantedSpeed), 0.0F, 1.0F);
        // Losing more than 10% of the wanted move counts as an impact. Example: a wanted 0.5 per
        // tick with 0.1 achieved gives fraction 0.2 and severity 0.8. 0.5 × 20 passes 10 blocks
        // per second to onCrash.
        if (fraction < 0.9F) {
            onCollisionSpeedLoss(fraction);
            onCrash(wantedSpeed * 20.0D, 1.0F - fraction);
        }
    }

    protected void onCrash(double wantedBlocksPerSecond, float severity) {
        if (this.m_9236_().m_5776_() || !NavConfig.SERVER.vehicleDamage.get()) return;
        if (crashCooldown > 0) return;
        if (wantedBlocksPerSecond < CRASH_MIN_SPEED) return;

        // Example: 10 bps at severity 0.8 gives (10 − 6.9) × 1.2 × 0.8 ≈ 2.98 damage. Below 6.9
        // bps nothing happens. Hits under 0.5 neither damage nor start the cooldown.
        float damage = (float)((wantedBlocksPerSecond - CRASH_MIN_SPEED) * CRASH_DAMAGE_PER_BPS) * severity;
        if (damage < 0.5F) return;
        crashCooldown = CRASH_COOLDOWN;
        // Crash damage never takes health below 1.
        setHealth(Math.max(1.0F, getHealth() - damage));

        // Thud is damage/20 clamped to 0.2..1. For 2.98 damage it is 0.2, giving volume 0.44 and
        // pitch 1.42. At thud 1 the volume is 0.8 and the pitch 1.1.
        float thud = Mth.m_14036_(damage / 20.0F, 0.2F, 1.0F);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_11668_, SoundSource.NEUTRAL,
                0.35F + 0.45F * thud, 1.5F - 0.4F * thud);
    }

    /** Scale speed by the fraction of the wanted move that actually happened. */
    protected void onCollisionSpeedLoss(float fraction) {
        // The speed loss applies on every impact, even while the crash cooldown blocks damage.
        this.currentSpeed *= fraction;
    }


    /** The fuel door's family. */
    public final FuelPortType fuelDoorKind() { return motorSpec().fuelDoorKind(); }


    protected void easeSteering() {
    }

    /** Ground dust on thrown wheels: rolling, winding up or boosting. No minimum speed for winding -
     *  spinning the wheels is the point from a standstill. */
    protected boolean wantsGroundDust() {
        return getSpeed() > 1.0D || this.winding || this.boosting;
    }

    /** Tire smoke when winding, boosting, or sliding the rear above 3 bps. */
    protected boolean wantsTireSmoke() {
        return this.winding || this.boosting
                || (isRearSliding() && getSpeed() > 3.0D);
    }

    /** Whether the rear is sliding (e.g. a handbrake drift). */
    protected boolean isRearSliding() { return false; }

    /** Whether a hard brake is active for skid-mark reinforcement. */
    protected boolean isBrakingHard() { return false; }

    /** Surface debris, dust, tire smoke and skid marks off the wheels, spawned client-side. */
    public void emitDriveParticles() {
        // The Fx.WHEELS setting is read only when m_5776_ is true. Otherwise the loop still runs,
        // but every spawn sits inside the m_5776_ branch below.
        if (this.m_9236_().m_5776_() && !NavConfig.fxOn(NavConfig.Fx.WHEELS)) return;
        if (!wantsGroundDust()) return;

        RigProperties props = this.getProperties();
        if (props.getWheels() == null) return;           // body-only vehicle: nothing thrown
        Vec3[] axles = this.getContactPoints();
        List<WheelDef> wheels = props.getWheels();
        for (int wi = 0; wi < wheels.size(); wi++) {
            WheelDef wheel = wheels.get(wi);
            if (!wheel.throwsDebris()) continue;
            // Contact points are indexed like the wheel list, so wheel wi reads axles[wi].
            Vec3 axle = axles[wi];
            double ox = axle.f_82479_, oy = axle.f_82480_, oz = axle.f_82481_;
            BlockPos below = BlockPos.m_274561_(
                    this.m_20185_() + ox,
                    this.m_20186_() + oy - 0.2D,
                    this.m_20189_() + oz);
            BlockState mat = this.m_9236_().m_8055_(below);
            // A thin cover on top of the block below reads as what's underfoot.
            BlockState over = this.m_9236_().m_8055_(below.m_7494_());
            if (SurfaceProbe.isThinSurfaceCover(over)) mat = over;
            if (mat.m_60795_()) continue;  // air
            // A block that is neither thin cover nor passes m_280296_ throws nothing.
            if (!SurfaceProbe.isThinSurfaceCover(mat) && !mat.m_280296_()) continue;  // unsupported

            // Backward and up from the vehicle.
            Vec3 emitDir = this.m_20171_(this.m_146909_(), this.m_146908_() + 180.0F)
                    .m_82520_(0.0D, this.winding ? 0.5D : 1.0D, 0.0D);
            // Winding scales the throw by windUp × getDrivePower() / 3; e.g. windUp 0.6 at power
            // 10 doubles its length.
            if (this.winding) emitDir = emitDir.m_82490_(this.windUp * getDrivePower() / 3.0F);

            if (this.m_9236_().m_5776_()) {
                double wx = this.m_20185_() + ox, wy = this.m_20186_() + oy, wz = this.m_20189_() + oz;
                SimpleParticleType sparkle = SurfaceProbe.getSurfaceParticle(mat);
                float speedNow = (float) this.getSpeed();
                if (sparkle != null && speedNow > 3.0F) {
                    boolean panicBrake = isBrakingHard();
                    // Example: 20 bps gives 2 sparks. Sand doubles that to 4, and a panic brake
                    // multiplies by 5, so the most is 3 × 2 × 5 = 30 per wheel per tick.
                    int sparkCount = Mth.m_14045_((int)(speedNow / 8.0F), 1, 3);
                    if (sparkle == NavRegistries.GROUND_SAND.get()) sparkCount *= 2;  // sand reads thin
                    if (panicBrake) sparkCount *= 5;     // scatter on panic brake

                    // Panic brake flings wider and throws higher.
                    double spread  = panicBrake ? 0.5D  : 0.3D;
                    double upBoost = panicBrake ? 0.14D : 0.0D;
                    double speed   = panicBrake ? 0.07D : 0.04D;

                    for (int pi = 0; pi < sparkCount; pi++) {
                        double sx = (this.f_19796_.m_188500_() - 0.5D) * spread;
                        double sz = (this.f_19796_.m_188500_() - 0.5D) * spread;
                        double vx = emitDir.f_82479_ * speed * this.f_19796_.m_188501_()
                                + (this.f_19796_.m_188500_() - 0.5D) * 0.04D;
                        double vy = 0.05D + this.f_19796_.m_188500_() * 0.08D + upBoost;
                        double vz = emitDir.f_82481_ * speed * this.f_19796_.m_188501_()
                                + (this.f_19796_.m_188500_() - 0.5D) * 0.04D;
                        this.m_9236_().m_7106_(sparkle, wx + sx, wy + 0.05D, wz + sz, vx, vy, vz);
                    }
                }

                // Above 6 bps the wheels kick up a dust cloud, growing with speed and
                // shaped by the car profile for that cloud.
                SimpleParticleType rollCloud =
                        SurfaceProbe.getSurfaceDustCloud(mat);
                if (rollCloud != null && speedNow > 6.0F) {
                    // 0 at 6 bps, rising to 1 at 30 bps. Example: 18 bps gives 0.5, and with
                    // carP[3] at 1 that is round(5) = 5 puffs; never fewer than 1.
                    float sText = Mth.m_14036_((speedNow - 6.0F) / 24.0F, 0.0F, 1.0F);
                    // Horizontal vector perpendicular to emitDir, used for sideways spread. It is
                    // left unnormalised when its length is nearly zero.
                    double outX = -emitDir.f_82481_, outZ = emitDir.f_82479_;
                    double outLen = Math.sqrt(outX * outX + outZ * outZ);
                    if (outLen > 1.0e-4D) { outX /= outLen; outZ /= outLen; }
                    // As used here, carP[0] scales vertical speed, [1] size, [2] alpha and [3]
                    // count.
                    double[] carP = DownwashTune.carProfile(rollCloud);
                    int rollCount = Math.max(1, (int) Math.round((2.0F + 6.0F * sText) * carP[3]));
                    // Spawn scales for the plume; reset in finally.
                    DownwashTune.spawnVelBoostScale =
                            (float) DownwashTune.carSmokeVelBoost;
                    DownwashTune.spawnSizeScale =
                            (float) carP[1];
                    DownwashTune.spawnAlphaScale =
                            (float) carP[2];
                    // The DownwashTune scales are static and apply to particles spawned in this
                    // loop. The finally resets them to 1 so no other spawn inherits them, even on
                    // an exception.
                    try {
                        for (int ci = 0; ci < rollCount; ci++) {
                            double jx = (this.f_19796_.m_188500_() - 0.5D) * 0.6D;
                            double jz = (this.f_19796_.m_188500_() - 0.5D) * 0.6D;
                            double drift = 0.06D + 0.22D * sText;
                            double right = (this.f_19796_.m_188500_() - 0.5D) * (0.1D + 0.5D * sText);
                            double vx = emitDir.f_82479_ * drift * (0.5D + this.f_19796_.m_188501_())
                                    + outX * right;
                            double vy = (0.04D + 0.1D * this.f_19796_.m_188500_()) * carP[0];
                            double vz = emitDir.f_82481_ * drift * (0.5D + this.f_19796_.m_188501_())
                                    + outZ * right;
                            this.m_9236_().m_7106_(rollCloud, wx + jx, wy + 0.1D, wz + jz, vx, vy, vz);
                        }
                    } finally {
                        DownwashTune.spawnVelBoostScale = 1.0F;
                        DownwashTune.spawnSizeScale = 1.0F;
                        DownwashTune.spawnAlphaScale = 1.0F;
                    }
                }

                if (wantsTireSmoke()
                        && SurfaceProbe.surfaceUnder(mat) == SurfaceProbe.SurfaceType.SOLID) {
                    // Burnouts bloom a wide plume; otherwise one wisp.
                    int smokePuffs = (this.winding || this.boosting) ? 5 : 1;
                    for (int puff = 0; puff < smokePuffs; puff++) {
                        double sx = (this.f_19796_.m_188500_() - 0.5D) * 0.25D;
                        double sy = this.f_19796_.m_188500_() * 0.18D;
                        double sz = (this.f_19796_.m_188500_() - 0.5D) * 0.25D;
                        double vx = emitDir.f_82479_ * 0.03D * this.f_19796_.m_188501_()
                                + (this.f_19796_.m_188500_() - 0.5D) * 0.02D;
                        double vy = 0.03D + this.f_19796_.m_188500_() * 0.02D;
                        double vz = emitDir.f_82481_ * 0.03D * this.f_19796_.m_188501_()
                                + (this.f_19796_.m_188500_() - 0.5D) * 0.02D;
                        VehicleSupport.puffSmoke(
                                wx + sx, wy + sy, wz + sz, new Vec3(vx, vy, vz));
                    }
                    // Second burst spreading in an upward cone.
                    for (int puff = 0; puff < smokePuffs; puff++) {
                        double sx = (this.f_19796_.m_188500_() - 0.5D) * 0.25D;
                        double sy = this.f_19796_.m_188500_() * 0.18D;
                        double sz = (this.f_19796_.m_188500_() - 0.5D) * 0.25D;
                        double theta = this.f_19796_.m_188500_() * (Math.PI / 4.0D);
                        double phi = this.f_19796_.m_188500_() * (Math.PI * 2.0D);
                        double puffSpeed = 0.04D + this.f_19796_.m_188500_() * 0.03D;
                        double sinT = Math.sin(theta);
                        double vx = sinT * Math.cos(phi) * puffSpeed;
                        double vy = Math.cos(theta) * puffSpeed;
                        double vz = sinT * Math.sin(phi) * puffSpeed;
                        VehicleSupport.puffSmoke(
                                wx + sx, wy + sy, wz + sz, new Vec3(vx, vy, vz));
                    }
                }

                // ── Skid marks ──
                double mkSpd    = this.getSpeed();
                boolean fwd     = isMovingForward();
                boolean handDrift = isRearSliding() && mkSpd > 3.0 && fwd;
                // A negative throttle beyond -0.1 while still rolling forward reads as braking.
                boolean brakeDrift = this.getThrottle() < -0.1F && mkSpd > 4.0 && fwd;
                // The max steer angle is floored at 1 so the division never hits zero. Example: 20
                // of 35 degrees gives 0.57. That counts as cornering once speed tops 35% of drive
                // power while moving forward.
                float steerFrac = Math.abs(getSteerAngle()) / Math.max(getMaxSteerAngle(), 1.0F);
                boolean cornering = steerFrac > 0.55F && mkSpd > getDrivePower() * 0.35 && fwd;

                if (handDrift || brakeDrift || cornering) {
                    // Mark colour code from the block under this wheel.
                    int markCode;
                    // Code 2 for the first group of tags and blocks, 1 for the second, 0 for all
                    // else. The skid-mark particle receives it.
                    if (mat.m_204336_(BlockTags.f_13029_)
                            || mat.m_204336_(BlockTags.f_144279_)
                            || mat.m_60713_(Blocks.f_50127_)
                            || mat.m_60713_(Blocks.f_49994_)) {
                        markCode = 2;
                    } else if (mat.m_60713_(Blocks.f_50440_)
                            || mat.m_204336_(BlockTags.f_144274_)
                            || mat.m_60713_(Blocks.f_152481_)) {
                        markCode = 1;
                    } else {
                        markCode = 0;
                    }
                    // Yaw from the emit direction.
                    double markYaw = Math.atan2(-emitDir.f_82479_, emitDir.f_82481_);
                    // Example: wheel scale X 1 and Z 1 give a mark size of 1.8, or 1.0 on a
                    // TwoWheeler.
                    double markBase = this instanceof TwoWheeler ? 1.0 : 1.8;
                    double markSize = markBase * (wheel.getScale().f_82479_ + wheel.getScale().f_82481_) * 0.5;
                    // Yaw, mark code and size travel in the three speed arguments of the spawn
                    // call.
                    this.m_9236_().m_7106_(
                            NavRegistries.SKID_MARK.get(),
                            wx, wy + 0.02D + this.f_19796_.m_188500_() * 0.004D, wz,
                            markYaw, markCode, markSize);
                }
            }
        }
    }

    /** Puff out the exhaust pipes while the engine is alive. */
    private void emitEngineExhaust() {
        if (this.m_9236_().m_5776_() && !NavConfig.fxOn(NavConfig.Fx.EXHAUST)) return;
        if (!wantsExhaust() || !shouldEmitExhaust()) return;
        // Ethanol burns clean: steam instead of the motor type's exhaust particle.
        boolean cleanBurn = NavFuelFamily.of(getFuelFluidId())
                == NavFuelFamily.ETHANOL;
        ParticleOptions kind = cleanBurn
                ? NavRegistries.EXHAUST_STEAM.get()
                : getMotorType().getExhaustParticle();
        if (kind == null) return;
        // Every other tick.
        if ((this.f_19797_ & 1) == 0) {
            if (cleanBurn && this.m_9236_().m_5776_()) {
                // Ethanol steam: no launch boost, size and alpha from ExhaustTune;
                // scales are restored in finally.
                DownwashTune.spawnVelBoostScale = 0.0F;
                DownwashTune.spawnSizeScale =
                        (float) ExhaustTune.smokeSize;
                DownwashTune.spawnAlphaScale =
                        (float) ExhaustTune.smokeAlpha;
                // Same static-scale rule as the dust cloud: the finally restores 1 for every later
                // spawn.
                try {
                    for (Vec3 pipe : getExhaustPipes()) emitExhaustPuff(kind, pipe);
                } finally {
                    DownwashTune.spawnVelBoostScale = 1.0F;
                    DownwashTune.spawnSizeScale = 1.0F;
                    DownwashTune.spawnAlphaScale = 1.0F;
                }
            } else {
                for (Vec3 pipe : getExhaustPipes()) emitExhaustPuff(kind, pipe);
            }
        }
        // A dripping exhaust: one vanilla drop every 40 ticks per pipe.
        if (cleanBurn && this.f_19797_ % 40 == 0) {
            for (Vec3 pipe : getExhaustPipes()) emitExhaustDrip(pipe);
        }
    }

    /** One vanilla drip particle from the pipe's tip. */
    private void emitExhaustDrip(Vec3 pipe) {
        // Pixel space to blocks: the point is shifted one pixel along Z, divided by 16, then
        // turned by the rig's yaw. Example: pipe (4, 2, -20) becomes (0.25, 0.125, -1.1875) before
        // turning.
        Vec3 tip = pipe.m_82520_(0, 0, 1.0D).m_82490_(0.0625D).m_82524_(-this.m_146908_() * ((float)Math.PI / 180F));
        this.m_9236_().m_7106_(ParticleTypes.f_123804_,
                this.m_20185_() + tip.f_82479_, this.m_20186_() + tip.f_82480_,
                this.m_20189_() + tip.f_82481_, 0, 0, 0);
    }

    /**
     * Exhaust pipe positions in pixel space. The ExhaustTune override replaces the spec default;
     * dual exhaust mirrors the pipe across X.
     */
    protected List<Vec3> getExhaustPipes() {
        Vec3 base = ExhaustTune.override
                ? new Vec3(ExhaustTune.x,
                        ExhaustTune.y,
                        ExhaustTune.z)
                : exhaustPoint();
        if (!hasDualExhaust()) return List.of(base);
        // The second pipe mirrors X only; e.g. (4, 2, -20) pairs with (-4, 2, -20).
        return List.of(base, new Vec3(-base.f_82479_, base.f_82480_, base.f_82481_));
    }

    /** Whether a second, mirrored pipe is emitted. */
    protected boolean hasDualExhaust() { return false; }

    /** Spawn exhaust particles at one pipe, carried by the vehicle's motion. */
    protected final void emitExhaustPuff(ParticleOptions kind, Vec3 exhaustPoint) {
        if (this.m_9236_().m_5776_() && !NavConfig.fxOn(NavConfig.Fx.EXHAUST)) return;
        Vec3 offset = exhaustPoint.m_82490_(0.0625D)
                .m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));
        double x = this.m_20185_() + offset.f_82479_;
        double y = this.m_20186_() + offset.f_82480_;
        double z = this.m_20189_() + offset.f_82481_;
        Vec3 drift = this.m_20184_();
        // Position jitter: gaussian horizontally, uniform upward.
        double jitter = getExhaustFumeSpread();
        float accelBoost = getExhaustAccelBoost();
        // Example: a base count of 1 at boost 2.28 gives 2 fumes; the count never falls below 1.
        // The backward blast is 0.05 × (boost − 1), so it is zero at baseline and 0.1 at boost 3.
        int count = Math.max(1, Math.round(getExhaustFumeCount() * accelBoost));
        // Directional blast: push fumes backward, bigger when accelerating hard.
        Vec3 blast = new Vec3(0.0D, 0.0D, -1.0D).m_82524_(-this.m_146908_() * ((float) Math.PI / 180F))
                .m_82490_(0.05D * (accelBoost - 1.0F));
        for (int i = 0; i < count; i++) {
            double sx = this.f_19796_.m_188583_() * jitter * 0.35D; // horiz sway
            double sy = this.f_19796_.m_188500_() * jitter * 0.5D;  // upward only
            double sz = this.f_19796_.m_188583_() * jitter * 0.35D;
            // Only the rig's horizontal motion is carried. The blast's vertical part is always 0,
            // so fumes start with no upward speed.
            this.m_9236_().m_7106_(kind, x + sx, y + sy, z + sz,
                    drift.f_82479_ + blast.f_82479_, blast.f_82480_, drift.f_82481_ + blast.f_82481_);
        }
    }

    /** Extra fumes when throttling hard at low speed. 1.0 = baseline, up to 2.0 (3.0 for diesels). */
    protected float getExhaustAccelBoost() {
        float throttle = Math.abs(this.getThrottle()); // 0..1
        if (throttle < 0.1F) return 1.0F;              // no push yet -> baseline
        float maxSpeed = getMaxSpeed();
        // A max speed of 0 or less counts as standing still, which gives the full low-end boost.
        float speedRatio = maxSpeed > 0.0F ? (float) Math.abs(this.getSpeed()) / maxSpeed : 0.0F;
        if (Float.isNaN(speedRatio) || Float.isInfinite(speedRatio)) speedRatio = 0.0F;
        speedRatio = Math.max(0.0F, Math.min(1.0F, speedRatio));
        // Boost the LOW end: near stopped + full throttle -> peak, up to top speed -> 1.
        float accel = 1.0F - speedRatio;
        float peak = getMotorType().isDiesel() ? 3.0F : 2.0F;
        // Example: throttle 0.8 at speed 2 of max 10 gives accel 0.8. Petrol then returns 1 + 1 ×
        // 0.8 × 0.8 = 1.64 and diesel 1 + 2 × 0.64 = 2.28.
        return 1.0F + (peak - 1.0F) * accel * throttle;
    }

    @OnlyIn(Dist.CLIENT)
    public void onClientUpdate() {
        this.lastDrawnSteerAngle = this.drawnSteerAngle;
        Entity passenger = this.m_6688_();
        if (passenger instanceof LivingEntity livingPassenger && passenger.equals(Minecraft.m_91087_().f_91074_)) {
            float throttle = VehicleSupport.getThrottle(livingPassenger);
            if (throttle != this.getThrottle()) {
                this.setThrottle(throttle);
                NavPacketHandler.getPlayChannel().dispatchToServer(new ThrottleMsg(throttle));
            }

            boolean handbraking = VehicleSupport.isHandbraking();
            if (this.isHandbraking() != handbraking) {
                this.setHandbraking(handbraking);
                NavPacketHandler.getPlayChannel().dispatchToServer(new HandbrakeMsg(handbraking));
            }

            if (this.hasHorn() && VehicleSupport.consumeHornPress())
                NavPacketHandler.getPlayChannel().dispatchToServer(new HornMsg());

            // Steering is sent every tick, while throttle and handbrake go out only when they
            // change.
            float steeringAngle = VehicleSupport.getSteerAngle(this);
            this.setSteerAngle(steeringAngle);
            NavPacketHandler.getPlayChannel().dispatchToServer(new TurnAngleMsg(steeringAngle));
        }

        VehicleSupport.driveMotorAudio(this, this.m_9236_().m_213780_());

        // Sustained tire screech while tire smoke is wanted, grounded, on solid ground.
        // Starts once on entering that state and fades on leaving it.
        boolean wantScreech = this.wantsTireSmoke() && this.m_20096_()
                && SurfaceProbe.surfaceUnder(
                this.m_9236_().m_8055_(this.m_20183_().m_7495_()))
                == SurfaceProbe.SurfaceType.SOLID;
        // Edge triggered: the screech plays once on entering the state and fades once on leaving
        // it.
        if (wantScreech && !this.tireScreeching) {
            this.tireScreeching = true;
            VehicleSupport.playTireScreech(this, this.m_9236_().m_213780_());
        } else if (!wantScreech && this.tireScreeching) {
            this.tireScreeching = false;
            VehicleSupport.fadeTireScreech(this);
        }
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Keys must match m_7380_: OwnerId, MotorItem, steeringWheelStack, StepUp, EnergyNow and
        // fuelFluid. Without OwnerId the owner stays as it was.
        if (compound.m_128403_("OwnerId")) this.owner = compound.m_128342_("OwnerId");

        this.setMotorStack(ItemStack.m_41712_(compound.m_128469_("MotorItem")));
        this.setSteeringWheelStack(ItemStack.m_41712_(compound.m_128469_("steeringWheelStack")));


        this.setStepUp(compound.m_128457_("StepUp"));

        this.setChargeLeft(compound.m_128457_("EnergyNow"));
        setFuelFluidId(compound.m_128461_("fuelFluid"));

    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The owner is written only when set, so a rig nobody has interacted with saves no
        // OwnerId.
        if (owner != null) compound.m_128362_("OwnerId", this.owner);

        NavUtils.stackIntoTag(compound, "MotorItem", this.getMotorStack());
        NavUtils.stackIntoTag(compound, "steeringWheelStack", this.getSteeringWheelStack());

        compound.m_128350_("StepUp", this.getStepHeight());

        compound.m_128350_("EnergyNow", this.chargeLeft());
        compound.m_128359_("fuelFluid", getFuelFluidId());
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        if (this.m_20197_().isEmpty()) return null;
        // Driver = the rider sitting on a seat that drives.
        RigProperties props = this.getProperties();
        for (Entity passenger : this.m_20197_()) {
            int slot = this.getSeatSlots().seatOf(passenger.m_20148_());
            // Seat slots outside the seat list, negative ones included, are skipped. The first
            // passenger on a driving seat wins.
            if (slot < 0 || slot >= props.getSeats().size()) continue;
            if (((SeatDef) props.getSeats().get(slot)).drivesFromHere()) {
                return (LivingEntity) passenger;
            }
        }
        return null;
    }

    public double getSpeed() {
        return this.f_19804_.m_135370_(CURRENT_SPEED);
    }

    public void setSteerAngle(float steeringAngle) {
        this.steeringAngle.set(this, steeringAngle);
    }

    public float getSteerAngle() {
        return this.steeringAngle.get(this);
    }

    public boolean isMovingForward() {
        Vec3 forward = this.m_20171_(0.0F, this.m_146908_() + 180.0F);
        // The reference vector is taken at yaw + 180, so a dot product below -1e-5 means
        // bodyMotion points along the facing. A standstill is not forward.
        return bodyMotion.f_82479_ * forward.f_82479_ + bodyMotion.f_82481_ * forward.f_82481_ < -1.0E-5D;
    }

    public void setThrottle(float power) {
        // Throttle is always kept within -1..1.
        this.throttle.set(this, Mth.m_14036_(power, -1.0F, 1.0F));
    }

    public float getThrottle() {
        return this.throttle.get(this);
    }

    public final float getMaxSteerAngle() {
        return this.motorSpec().getMaxSteerAngle();
    }

    public boolean hasEngine() {
        return !this.getMotorStack().m_41619_();
    }

    public void setMotorStack(ItemStack engine) {
        this.f_19804_.m_135381_(ENGINE_STACK, engine);
    }

    public ItemStack getMotorStack() {
        return this.f_19804_.m_135370_(ENGINE_STACK);
    }

    public void setSteeringWheelStack(ItemStack steeringWheel) {
        this.f_19804_.m_135381_(STEERING_WHEEL_STACK, steeringWheel);
    }

    public ItemStack getSteeringWheelStack() {
        return this.f_19804_.m_135370_(STEERING_WHEEL_STACK);
    }

    public ItemStack getDefaultSteeringWheelStack() {
        return ItemStack.f_41583_;
    }

    public ItemStack getDefaultEngineStack() {
        return ItemStack.f_41583_;
    }

    @OnlyIn(Dist.CLIENT)
    public boolean fuelDoorVisible() {
        return true;
    }

    /* --- exhaust binding ----------- */
    /** The pipe end in PIXEL space. Reads the installed motor's spec. */
    public final Vec3 exhaustPoint() { return motorSpec().exhaustPoint(); }
    /** Spec switch: whether this motor emits exhaust. */
    public final boolean wantsExhaust() { return motorSpec().wantsExhaust(); }
    /** Base number of fumes per emit. */
    protected int getExhaustFumeCount() { return 1; }
    /** Position jitter radius for exhaust fumes. */
    protected double getExhaustFumeSpread() { return 0; }


    /* --- NOS / boost status -------------------------------------------- */
    public boolean boostActive() { return boosting; }

    /** Fuel gate: motors opt in per spec; nothing burns unless fuel is enabled too. */
    public final boolean needsFuel() {
        return motorSpec().needsFuel() && NavConfig.SERVER.fuelEnabled.get();
    }

    /** Whether there is fuel to run on; always true when fuel isn't needed or for creative drivers. */
    public boolean hasFuelLeft() {
        // Fuel disabled in config -> engine always "has" fluid (never runs dry).
        if (!this.needsFuel() || !NavConfig.SERVER.fuelEnabled.get()) return true;
        // A creative driver never runs dry; for anyone else any positive charge is enough.
        if (driverInCreative()) return true;
        return chargeLeft() > 0;
    }

    public void setChargeLeft(float fuel) {
        this.f_19804_.m_135381_(CURRENT_FUEL, fuel);
    }

    public float chargeLeft() {
        return this.f_19804_.m_135370_(CURRENT_FUEL);
    }

    public final float chargeCapacity() {
        return this.motorSpec().chargeCapacity();
    }

    /**
     * Pour fuel in. Returns the overflow (0 if it all fit). Passthrough for vehicles that
     * don't use fuel.
     */
    public int addEnergy(int amount) {
        if (!this.needsFuel()) return amount;
        float cap = this.chargeCapacity();
        float sum = this.chargeLeft() + (float) amount;
        this.setChargeLeft(Math.min(sum, cap));
        // Overflow is the part that did not fit, rounded to whole units. Example: capacity 1000,
        // charge 950 and amount 200 give a sum of 1150, a charge of 1000 and a return of 150. When
        // needsFuel() is false the whole amount comes back.
        return Math.max(0, Math.round(sum - cap));
    }

    /** Whether the engine is running: not wrecked, and either a creative driver or engine present with fuel. */
    public boolean motorRunning() {
        // Damage stage 9 or above stops the engine, even for a creative driver.
        if (this.getDamageStage() >= WRECKED_STAGE) return false;
        if (driverInCreative()) return true;
        // A spec whose motor type is NONE needs no engine item.
        boolean engineBlockPresent = this.getMotorType() == MotorType.NONE || hasEngine();
        return engineBlockPresent && hasFuelLeft();
    }

    /** Running engine plus tires, where tires can be swapped. */
    public boolean rideable() {
        if (!this.motorRunning()) return false;
        // Tires are required only when canSwapTires is true.
        return !this.canSwapTires() || this.hasTireStack();
    }

    /** Exhaust only while rideable; override where an engine has no exhaust. */
    protected boolean shouldEmitExhaust() {
        return rideable();
    }

    public void setHandbraking(boolean handbraking) {
        this.handbrake.set(this, handbraking);
    }

    public boolean isHandbraking() {
        return this.handbrake.get(this);
    }

    private boolean driverInCreative() {
        Entity pilot = this.m_6688_();
        return pilot instanceof Player ? ((Player) pilot).m_7500_() : false;
    }

    @Override // Drops the engine and tires unless destroyed in creative or entity drops are off.
    protected void onRigDestroyed(LivingEntity destroyer) {
        super.onRigDestroyed(destroyer);
        boolean creative = destroyer instanceof Player && ((Player) destroyer).m_7500_();
        // There are no drops for a creative Player destroyer or when the f_46137_ rule is off.
        if (creative || !this.m_9236_().m_46469_().m_46207_(GameRules.f_46137_)) return;

        ItemStack engineBlock = this.getMotorStack();
        // The engine item drops only when the spec's motor type is not NONE.
        if (this.getMotorType() != MotorType.NONE && !engineBlock.m_41619_())
            NavInventoryUtil.dropStack(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), engineBlock);

        ItemStack contactStack = this.getTireStack();
        if (this.canSwapTires() && !contactStack.m_41619_())
            NavInventoryUtil.dropStack(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), contactStack.m_41777_());
    }

    private void refreshContactPoints() {
        RigProperties rig = this.getProperties();
        List<WheelDef> rigContacts = rig.getWheels();
        // Body-only rigs return here and keep whatever points they had.
        if (rigContacts == null) return;
        PartTransform chassisLoc = rig.getBodyPose();
        double spawnScale = chassisLoc.getScale();
        // One pixel is 1/16 block times the body scale; e.g. scale 1 gives 0.0625.
        double pixelMagnitude = 0.0625D * spawnScale;
        double tireAxle = chassisLoc.getY() + (double) rig.getTireLift() * pixelMagnitude;
        float vehicleYaw = -this.m_146908_() * ((float)Math.PI / 180F);
        Vec3[] contacts = this.getContactPoints();
        for (int ci = 0; ci < rigContacts.size(); ci++) {
            WheelDef contact = rigContacts.get(ci);
            int side = contact.sideOf().getOffset();
            // Example: offsetX 8, width 4, scaleX 1, on the side with offset -1, gives -10 pixels,
            // which is -0.625 blocks at scale 1.
            double axleX = (contact.getOffsetX() + (double) contact.getWidth() * contact.getScaleX() / 2.0D) * (double) side;
            // Axle height is the lifted body height plus offsetY, less 4 pixels per unit of
            // scaleY.
            double axleY = tireAxle + ((double) contact.getOffsetY() - 4.0D * contact.getScaleY()) * pixelMagnitude;
            // Points are written into the shared array from getContactPoints in place, turned by
            // the rig's yaw.
            contacts[ci] = new Vec3(chassisLoc.getX() + axleX * pixelMagnitude, axleY, chassisLoc.getZ() + (double) contact.getOffsetZ() * pixelMagnitude).m_82524_(vehicleYaw);
        }
    }

    /**
     * Scale is clamped to 0..1. Example: 0.5 gives 10 boost ticks and a multiplier of 0.25.
     * Clearing tireScreeching lets the next client update start the screech again, since boosting
     * makes wantsTireSmoke true.
     */
    protected void launchBoost(float scale) {
        this.boosting = true;
        this.boostCharge = Mth.m_14036_(scale, 0.0F, 1.0F);
        this.boostTicksLeft = (int) (20.0F * this.boostCharge);
        this.speedMultiplier = 0.5F * this.boostCharge;
        this.tireScreeching = false;
    }

    @Override
    public ItemStack getPickedResult(HitResult target) {
        return ItemStack.f_41583_;
    }

    @Override
    @NotNull
    public Component m_5446_() {
        return m_7755_();
    }


    public float boostFactor() {
        return this.speedMultiplier;
    }

    public Vec3[] getContactPoints() {
        // Reallocate when the wheel count changes.
        int contacts = this.getProperties().getWheels().size();
        if (this.wheelPositions == null || this.wheelPositions.length != contacts) {
            this.wheelPositions = new Vec3[contacts];
            Arrays.fill(this.wheelPositions, Vec3.f_82478_);
        }
        return this.wheelPositions;
    }


    /** The motor type from the spec. */
    public final MotorType getMotorType() {
        return this.motorSpec().getMotorType();
    }

    /** Power output. A spec power override wins; otherwise the installed motor decides. */
    public final float getDrivePower() {
        EngineProperties spec = this.motorSpec();
        // A spec override wins even when no engine item is installed.
        if (spec.hasEnginePowerOverride()) return spec.getEnginePowerOverride();
        return this.getInstalledEngineType().getDrivePower();
    }

    /** The ignition pose from the spec. */
    public final PartTransform ignitionPose() { return this.motorSpec().ignitionPose(); }

    /** The front axle position from the spec. */
    public final Vec3 getFrontAxle()  { return this.motorSpec().getFrontAxle(); }

    /** The rear axle position from the spec. */
    public final Vec3 getRearAxle() { return this.motorSpec().getRearAxle(); }

    /** Whether this spec has a horn. */
    public final boolean hasHorn() { return this.motorSpec().hasHorn(); }

    /** The engine spec component of this rig's properties. */
    public final EngineProperties motorSpec() {
        return this.getProperties().spec(EngineProperties.class);
    }
    /** Weight class from the spec. */
    public final WeightClass getWeightClass()   { return this.motorSpec().getWeightClass(); }
    /** Drive layout from the spec. */
    public final Drivetrain getDrivetrain()   { return this.motorSpec().getDrivetrain(); }

    @OnlyIn(Dist.CLIENT)
    protected void refreshEngineSound() {
        if (this.winding) {
            // Winding takes pitch up to 75% of the range at full windUp.
            this.enginePitch = this.lowMotorPitch() + (this.topMotorPitch() - this.lowMotorPitch()) * 0.75F * this.windUp;
        } else {
            // Example: pitch range 0.8..1.6, speed 5 and drive power 10 give 1.2. Drive power is
            // floored at 1 and the ratio is not clamped, so speed above drive power pushes pitch
            // past the top.
            this.enginePitch = this.lowMotorPitch() + (this.topMotorPitch() - this.lowMotorPitch()) * (float)Math.abs(this.getSpeed() / Math.max(this.getDrivePower(), 1.0F));
            // Volume is set only outside winding; while winding it keeps its last value.
            this.engineVolume = this.m_6688_() != null && this.motorRunning() ? 1.0F : 0.001F;
        }
    }
    @OnlyIn(Dist.CLIENT)
    public float drawnSteerAngle(float partialTicks) { return Mth.m_14179_(partialTicks, this.lastDrawnSteerAngle, this.drawnSteerAngle); }
    public void setStepUp(float stepHeight) {
        this.f_19804_.m_135381_(STEP_HEIGHT, stepHeight);
    }
    public float getStepHeight() { return this.f_19804_.m_135370_(STEP_HEIGHT); }

    /** The nearby trailer towed by this rig, if any. */
    @Nullable
    public AbstractNavTrailerEntity getTowedTrailer() {
        // Only rigs whose properties allow towing look. The box is inflated by 8 blocks, and the
        // first trailer whose towingRig is this one wins.
        if (!this.getProperties().canTow()) return null;
        for (AbstractNavTrailerEntity trailer
                : this.m_9236_().m_45976_(AbstractNavTrailerEntity.class,
                        this.m_20191_().m_82400_(8.0D))) {
            if (trailer.towingRig() == this) return trailer;
        }
        return null;
    }

}
