package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.AssemblyProgress;
import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipe;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipes;
import com.weltanix.vehicle.block.lift.HeavyVehicleLiftBlock;
import com.weltanix.vehicle.block.lift.HelipadLiftBlock;
import com.weltanix.vehicle.block.lift.LiftGeoPlacement;
import com.weltanix.vehicle.block.lift.MarinaLiftBlock;
import com.weltanix.vehicle.block.lift.MotorcycleLiftBlock;
import com.weltanix.vehicle.block.lift.PlaneLiftBlock;
import com.weltanix.vehicle.block.lift.VehicleLiftBlock;
import com.weltanix.vehicle.common.HelipadTune;
import com.weltanix.vehicle.common.PlaneTune;
import com.weltanix.vehicle.common.VehicleUpgrades;
import com.weltanix.vehicle.entity.Aircraft;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.entity.TireType;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.item.MotorItem;
import com.weltanix.vehicle.item.TireItem;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Vehicle lift block. Tracks the assembly stage, the rise/lower animation progress,
 * and spawns the assembled vehicle when the lowering finishes.
 *
 * State machine:
 *   EMPTY      -> a vehicle is selected -> ASSEMBLING
 *   ASSEMBLING -> all components deposited -> COMPLETE
 *   COMPLETE   -> finalize -> LOWERING (vehicle spawns on finish)
 *   LOWERING   -> when the lowering time has elapsed:
 *                 * cancelled assembly -> EMPTY, nothing spawned
 *                 * service lowering   -> vehicle released, EMPTY
 *                 * otherwise          -> vehicle spawns at the lift; stage -> EMPTY
 */
public class VehicleLiftBlockEntity extends BlockEntity implements GeoBlockEntity {

    /** Lowering duration in ticks. */
    public static final int LOWERING_DURATION_TICKS = 40; // 2 seconds @ 20 tps
    /** Rising duration in ticks. */
    public static final int RISING_DURATION_TICKS   = 32; // 1.6 seconds @ 20 tps
    /** Hook for subclasses with a different rising animation length. */
    public int risingDurationTicks() { return RISING_DURATION_TICKS; }
    /** Hook for subclasses with a different lowering animation length. */
    public int loweringDurationTicks() { return LOWERING_DURATION_TICKS; }
    /** Ticks of the lowering during which a serviced vehicle actually moves down. */
    public int loweringTravelTicks() { return 25; }

    /**
     * The "up" and "down" animations hold their last frame; "rest" and "raised" loop.
     */
    private static final RawAnimation ANIM_UP   = RawAnimation.begin().thenPlayAndHold("up");
    private static final RawAnimation ANIM_DOWN = RawAnimation.begin().thenPlayAndHold("down");
    private static final RawAnimation ANIM_REST = RawAnimation.begin().thenLoop("rest");
    private static final RawAnimation ANIM_RAISED = RawAnimation.begin().thenLoop("raised");

    /**
     * There is one progress object for the block entity's whole life; it is reset, never replaced.
     */
    private final AssemblyProgress progress = new AssemblyProgress();

    /** Server-authoritative lowering tick counter; client mirrors via packets. */
    private int loweringTicks = 0;

    /** Server-authoritative rising tick counter; client mirrors via packets. */
    private int risingTicks = 0;

    /** Once risingTicks reaches risingDurationTicks(), the lift is fully up. */
    private boolean risingDone = false;

    /** True when lowering was triggered by cancelling an assembly (no vehicle to spawn). */
    private boolean cancelLowering = false;

    /* -------- Service mode --------
     * A lift can raise an EXISTING parked vehicle and hold it for repair / part
     * swap, then lower it back down.
     */
    /** Vertical rise (blocks) of a serviced vehicle when the lift is up. */
    public static final double SERVICE_RAISE_Y = 2.0;

    /** Ticks before a serviced vehicle starts moving up. */
    public int riseDelayTicks() { return 7; }

    /** Ticks a serviced vehicle takes to move up once it starts. */
    public int riseMoveTicks() { return 25; }

    /** Which kind of vehicle this lift handles; subclasses override. */
    public LiftType liftType() { return LiftType.LAND; }

    /** Vertical offset (blocks) of the vehicle position above the lift block. */
    public int spawnYOffset() { return 0; }

    /** The parked vehicle being serviced (held up at the lift), if any. */
    @Nullable private UUID servicedVehicleId = null;
    /** Ticks elapsed since the serviced vehicle started rising. Client mirrors via packets. */
    private int serviceRiseTicks = 0;
    /** True once the player commits and the lift is dropping the vehicle back down. */
    private boolean serviceLowering = false;

    /** Geckolib animation cache — required for animatable BlockEntities. */
    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);

    /** Tracks the last-processed stage so the lowering animation resets only on entry. */
    private AssemblyStage lastAnimStage = AssemblyStage.EMPTY;

    /** Cached preview-only Entity for client-side render. Built lazily from the selected
     *  vehicle. Not saved and not added to the level. */
    @Nullable private Entity previewEntity;
    @Nullable private ResourceLocation previewEntityVehicleId;

    public VehicleLiftBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.VEHICLE_LIFT.get(), pos, state);
    }

    /**
     * Subclasses pass their own block entity type here.
     */
    protected VehicleLiftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public AssemblyProgress progress() { return progress; }

    public int loweringTicks() { return loweringTicks; }

    public boolean risingDone() { return risingDone; }

    /* -------- Rendering -------- */

    /** Render box covering the whole lift model, which extends well beyond the
     *  master block, so it isn't culled while parts of it are still on screen. */
    @Override
    public @NotNull AABB getRenderBoundingBox() {
        BlockPos pos = this.m_58899_();
        // The box is 17 blocks wide on X and Z (-8 to +9) and runs from y-2 to y+8.
        return new AABB(
                pos.m_123341_() - 8, pos.m_123342_() - 2, pos.m_123343_() - 8,
                pos.m_123341_() + 9, pos.m_123342_() + 8, pos.m_123343_() + 9);
    }

    /* -------- Per-tick logic -------- */

    public void tick(Level level, BlockPos pos, BlockState state) {
        AssemblyStage stage = progress.stage();

        // Helipad / plane pad: tick the perimeter service-light blink (client-only —
        // it places/clears light blocks). Land lifts ignore this.
        if (level.m_5776_() && (liftType() == LiftType.AIR
                || liftType() == LiftType.PLANE)) {
            updateHelipadLights(level, pos, stage);
        }

        // SERVICING: advance the rise counter and keep the parked vehicle frozen and
        // pinned on the lift; leave service mode if the vehicle is gone.
        if (stage == AssemblyStage.SERVICING) {
            // The rise counter is capped, so a long service cannot overflow it.
            if (serviceRiseTicks < risingDurationTicks()) serviceRiseTicks++;
            if (!level.m_5776_()) {
                PoweredRig v = resolveServicedVehicle();
                if (v == null) {
                    exitServicing(); // vehicle gone
                } else {
                    // Freezing is re-asserted every tick, so anything that unfreezes the vehicle
                    // is undone while service lasts.
                    v.setFrozen(true);
                    pinServicedVehicle(v, state);
                }
            }
        }

        if (stage == AssemblyStage.LOWERING) {
            // The counter advances on every side that ticks, so the render fraction moves between
            // packets. Only the block guarded by !m_5776_() acts on the threshold.
            loweringTicks++;
            if (!level.m_5776_()) {
                if (serviceLowering) {
                    // Lowering a SERVICED vehicle back down. It was never consumed,
                    // so nothing spawns: pin it each tick; on finish unfreeze it and
                    // reset the lift.
                    PoweredRig v = resolveServicedVehicle();
                    if (v != null) pinServicedVehicle(v, state);
                    // The check is >= rather than ==, so a value loaded or synced past the
                    // duration still finishes instead of counting forever.
                    if (loweringTicks >= loweringDurationTicks()) {
                        if (v != null) v.setFrozen(false);
                        exitServicing();
                    }
                } else if (cancelLowering) {
                    // Cancel path: lift backs off without spawning anything and
                    // resets to EMPTY once the lowering time has elapsed.
                    if (loweringTicks >= loweringDurationTicks()) {
                        // The flag is cleared before the reset, so the next assembly's lowering is
                        // not taken for a cancel and does spawn its vehicle.
                        cancelLowering = false;
                        progress.reset();
                        loweringTicks = 0;
                        syncAndSave();
                    }
                } else if (loweringTicks >= loweringDurationTicks()) {
                    finishLowering((ServerLevel) level, state);
                }
            }
        } else {
            // Reset timers in all non-LOWERING stages.
            if (loweringTicks != 0) loweringTicks = 0;
            // SERVICING also reaches this branch, because it is not LOWERING. Without the stage
            // check, the rise counter advanced above would be zeroed on the same tick, and the
            // rendered rise would never get past its first frame.
            if (serviceRiseTicks != 0 && stage != AssemblyStage.SERVICING) serviceRiseTicks = 0;

            // Track rising progress. EMPTY clears it at once; other stages count up
            // until the rise is done.
            if (stage == AssemblyStage.EMPTY) {
                // The sync only happens on the transition into EMPTY, so an idle lift does not
                // resend every tick.
                if (risingTicks != 0 || risingDone) {
                    risingTicks = 0;
                    risingDone = false;
                    if (!level.m_5776_()) syncAndSave();
                }
            } else if (!risingDone) {
                risingTicks++;
                // risingDone is synced so the other side switches to the looping "raised"
                // animation, even if its own counter lags.
                if (risingTicks >= risingDurationTicks()) {
                    risingDone = true;
                    if (!level.m_5776_()) syncAndSave();
                }
            }
        }
    }

    /* ---------------- Helipad perimeter service lights ---------------- */

    /** (dx, dz) offsets of the helipad perimeter lights, each one block above the master. */
    private static final int[][] HELIPAD_LIGHT_OFFSETS =
            {{4, -2}, {2, -4}, {-2, -4}, {-4, -2}, {-4, 2}, {-2, 4}, {2, 4}, {4, 2}};
    /**
     * This level is set on every placed light block.
     */
    private static final int HELIPAD_LIGHT_LEVEL = 10;
    /** True while the light-blocks are currently placed (client tick state). */
    private boolean helipadLightsOn = false;

    /** Outside service the perimeter lights stay on; while servicing or lowering they
     *  blink by swapping a {@code minecraft:light} block in and out every 10 ticks.
     *  CLIENT-only. */
    private void updateHelipadLights(Level level, BlockPos master, AssemblyStage stage) {
        // Worked example: values 0–9 from m_46467_() divided by 10 give on and 10–19 give off, so
        // the lights blink on a 20-tick period.
        boolean want = (stage == AssemblyStage.SERVICING || stage == AssemblyStage.LOWERING)
                ? ((level.m_46467_() / 10L) % 2L == 0L) : true;   // blink in service, solid on otherwise
        // Blocks are written only when the wanted state flips, not every tick.
        if (want == helipadLightsOn) return;
        for (int[] off : HELIPAD_LIGHT_OFFSETS) {
            BlockPos p = master.m_7918_(off[0], 1, off[1]);
            BlockState here = level.m_8055_(p);
            if (want) {
                if (here.m_60795_())  // only into empty cells
                    level.m_7731_(p, Blocks.f_152480_
                            .m_49966_().m_61124_(LightBlock.f_153657_, HELIPAD_LIGHT_LEVEL), 3);
            } else if (here.m_60713_(Blocks.f_152480_)) {
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // The state flips even when occupied cells were skipped.
        helipadLightsOn = want;
    }

    /** Remove the helipad perimeter light-blocks when the lift is removed. CLIENT-only. */
    private void clearHelipadLights() {
        if (f_58857_ == null || !helipadLightsOn) return;
        for (int[] off : HELIPAD_LIGHT_OFFSETS) {
            BlockPos p = m_58899_().m_7918_(off[0], 1, off[1]);
            if (f_58857_.m_8055_(p).m_60713_(Blocks.f_152480_))
                f_58857_.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        }
        helipadLightsOn = false;
    }

    /* -------- Player interactions -------- */

    /**
     * Select the vehicle to assemble. Refused while lowering or while a vehicle is
     * being serviced. Re-selecting the current vehicle keeps the slots; switching
     * to another one returns everything deposited to the player.
     */
    public boolean startAssembly(ResourceLocation vehicleId, @Nullable Player returnTo) {
        if (f_58857_ == null || f_58857_.m_5776_()) return false;
        if (progress.stage() == AssemblyStage.LOWERING) return false;
        // Starting an assembly here would wipe the serviced vehicle's slots.
        if (progress.stage() == AssemblyStage.SERVICING || getServicedVehicle() != null) return false;
        // Already on this vehicle — re-selecting it shouldn't wipe slots.
        if (vehicleId.equals(progress.selectedVehicle())) return true;

        Optional<VehicleAssemblyRecipe> recipe = VehicleAssemblyRecipes.forVehicle(vehicleId, f_58857_);

        // Unknown vehicle id — refuse the swap rather than wiping slots without replacement.
        if (recipe.isEmpty()) return false;

        VehicleAssemblyRecipe recipeValue = recipe.get();

        // On swap, refund any items already deposited.
        if (returnTo != null) {
            // The refund happens before selectVehicle, while the old slots can still be read.
            // returnAllDeposited gives copies and does not empty them.
            returnAllDeposited(returnTo);
        }

        progress.selectVehicle(vehicleId, recipeValue.bodyMaterials().size(), recipeValue.wheelCount(), recipeValue.rearWheelCount());
        syncAndSave();
        return true;
    }

    /** Give a copy of every deposited item to the player's inventory (or as an
     *  entity drop if the inventory is full). The slots themselves are not cleared. */
    public void returnAllDeposited(@Nullable Player returnTo) {
        if (returnTo == null) return;
        for (ItemStack s : progress.bodySlots()) giveOrDrop(returnTo, s);
        giveOrDrop(returnTo, progress.engine());
        giveOrDrop(returnTo, progress.steeringWheel());
        giveOrDrop(returnTo, progress.rotor());
        giveOrDrop(returnTo, progress.tailProp());
        for (ItemStack s : progress.wheels()) giveOrDrop(returnTo, s);
        for (ItemStack s : progress.rearWheels()) giveOrDrop(returnTo, s);
    }

    /** Called after a slot's contents are mutated externally. */
    public void onSlotsChanged() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Service lift: a part was swapped — apply it live onto the held vehicle.
        if (progress.stage() == AssemblyStage.SERVICING) {
            // checkComplete is not run here, so a serviced lift never moves to COMPLETE.
            applyServicePartsToVehicle();
            syncAndSave();
            return;
        }
        VehicleAssemblyRecipe recipe = currentRecipe();
        if (recipe != null) checkComplete(recipe);
        syncAndSave();
    }

    /** Tire-gun sound for installing a wheel. */
    public void onWheelInstalled() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        f_58857_.m_5594_(null, f_58858_, NavSounds.BLOCK_LIFT_TIRE_GUN.get(),
                SoundSource.BLOCKS, 0.55f, 1.0f);
    }

    /** Hammer sound for installing a part. */
    public void onPartInstalled() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        f_58857_.m_5594_(null, f_58858_, NavSounds.BLOCK_LIFT_HAMMER.get(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    /** Copy the service slots onto the held vehicle. Tires are only applied when every
     *  wheel slot holds the same tire type; otherwise the vehicle's tire is cleared. */
    private void applyServicePartsToVehicle() {
        PoweredRig v = resolveServicedVehicle();
        if (v == null) return;
        ItemStack engine = progress.engine();
        // A stack that is not a MotorItem clears the vehicle's motor.
        v.setMotorStack(engine.m_41720_() instanceof MotorItem ? engine.m_41777_() : ItemStack.f_41583_);

        List<ItemStack> wheels = progress.wheels();
        TireType type = null;
        // An empty wheel list counts as "not all the same", so a chassis with no front slots has
        // its tire cleared. For example, four slots holding one tire type give a copy of slot 0,
        // while a single empty or mismatched slot clears the tire.
        boolean allSame = !wheels.isEmpty();
        for (ItemStack w : wheels) {
            if (w.m_41619_() || !(w.m_41720_() instanceof TireItem wi) || !(wi.tireKind() instanceof TireType t)) {
                allSame = false;
                break;
            }
            if (type == null) {
                type = t;
                continue;
            }
            if (type != t) {
                allSame = false;
                break;
            }
        }
        v.setTireStack(allSame ? wheels.get(0).m_41777_() : ItemStack.f_41583_);

        List<ItemStack> rearWheels = progress.rearWheels();
        // Unlike the front wheels, an empty rear list skips this whole block, so a vehicle without
        // rear slots keeps whatever rear tire it already has.
        if (!rearWheels.isEmpty()) {
            TireType rearType = null;
            boolean rearAllSame = true;
            for (ItemStack w : rearWheels) {
                if (w.m_41619_() || !(w.m_41720_() instanceof TireItem wi) || !(wi.tireKind() instanceof TireType t)) {
                    rearAllSame = false;
                    break;
                }
                if (rearType == null) {
                    rearType = t;
                    continue;
                }
                if (rearType != t) {
                    rearAllSame = false;
                    break;
                }
            }
            v.setRearTireStack(rearAllSame ? rearWheels.get(0).m_41777_() : ItemStack.f_41583_);
        }

        ItemStack steer = progress.steeringWheel();
        v.setSteeringWheelStack(steer.m_41619_() ? ItemStack.f_41583_ : steer.m_41777_());
        if (v instanceof Rotorcraft hel) {
            ItemStack rotor = progress.rotor();
            hel.setRotorStack(rotor.m_41619_() ? ItemStack.f_41583_ : rotor.m_41777_());
        }
        // Planes read the propeller from the tail-prop slot.
        if (v instanceof Aircraft plane) {
            plane.setHasPropeller(!progress.tailProp().m_41619_());
        }
    }

    /* ---------------- Service mode ----------------
     * Repair / part-swap a PARKED vehicle at the lift. The vehicle is raised and
     * held; the assembly slots show its parts (copied from it on entry); the player
     * swaps parts and uses the hull slots, then commits and the lift lowers it back. */

    /** Hull-slot index: 0 = repair stock (consumed into health), 1 = upgrade cost. */
    public static final int SERVICE_REPAIR_BODY_SLOT = 0;
    public static final int SERVICE_UPGRADE_BODY_SLOT = 1;

    /** The parked vehicle at this lift, if any: a frozen one in range is preferred,
     *  otherwise the first {@link MotorRig} found in the lift's search box. */
    @Nullable
    public MotorRig getServicedVehicle() {
        if (f_58857_ == null) return null;
        // Where the lifted vehicle sits: behind the lift block for normal lifts,
        // 3 blocks out for the marina, centred on the pad for helipad / plane lifts.
        BlockState lstate = m_58900_();
        boolean isMarina = lstate.m_60734_() instanceof MarinaLiftBlock;
        boolean isHeli = lstate.m_60734_() instanceof HelipadLiftBlock;
        boolean isPlane = lstate.m_60734_() instanceof PlaneLiftBlock;
        boolean pad = isHeli || isPlane;   // pad lifts: centred OVER the pad
        if (!(lstate.m_60734_() instanceof VehicleLiftBlock)
                && !(lstate.m_60734_() instanceof HeavyVehicleLiftBlock)
                && !(lstate.m_60734_() instanceof MotorcycleLiftBlock)
                && !isMarina && !pad) return null;
        Direction back = lstate.m_61143_(HorizontalDirectionalBlock.f_54117_).m_122424_();
        // Worked example for a normal lift: dist 2.5 moves the centre 2.5 blocks along back from
        // the block centre, so the box is 5 wide and spans y-0.5 to y+3. The marina box is 7 wide
        // and spans y-3 to y+2.5. The pad box is 10 wide and spans y-0.5 to y+5.
        double dist = isMarina ? 3.0 : pad ? 0.0 : 2.5;
        double cx = f_58858_.m_123341_() + 0.5 + back.m_122429_() * dist;
        double cz = f_58858_.m_123343_() + 0.5 + back.m_122431_() * dist;
        double y = f_58858_.m_123342_();
        // Marina box reaches down into the water; pad box covers the whole pad.
        AABB box = isMarina
                ? new AABB(cx - 3.5, y - 3, cz - 3.5, cx + 3.5, y + 2.5, cz + 3.5)
                : pad
                ? new AABB(cx - 5, y - 0.5, cz - 5, cx + 5, y + 5, cz + 5)
                : new AABB(cx - 2.5, y - 0.5, cz - 2.5, cx + 2.5, y + 3, cz + 2.5);
        List<MotorRig> found = f_58857_.m_6443_(MotorRig.class, box, e -> e != null && e.m_6084_());
        // Prefer a FROZEN vehicle if several are in range — that's the one held by
        // this lift mid-service.
        for (MotorRig e : found) if (e instanceof PoweredRig p && p.isFrozen()) return e;
        return found.isEmpty() ? null : found.get(0);
    }

    /** Enter service mode: snapshot the vehicle's parts into the slots and start
     *  raising it. No-op unless the lift is EMPTY, a vehicle is in range and its
     *  recipe uses this lift type. */
    public void enterServicing() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        if (progress.stage() != AssemblyStage.EMPTY) return;
        MotorRig mv = getServicedVehicle();
        if (!(mv instanceof PoweredRig v)) return;   // service is for PoweredRig only
        // Only service vehicles whose assembly recipe targets this lift type.
        ResourceLocation vid = ForgeRegistries.ENTITY_TYPES.getKey(v.m_6095_());
        Optional<VehicleAssemblyRecipe> rec = vid != null
                ? VehicleAssemblyRecipes.forVehicle(vid, f_58857_) : Optional.empty();
        if (rec.isEmpty() || rec.get().liftType() != this.liftType()) return;
        VehicleAssemblyRecipe recipe = rec.get();

        // The slots must be sized for this recipe before the part setters below write into them by
        // index.
        progress.selectVehicle(vid, recipe.bodyMaterials().size(),
                recipe.wheelCount(), recipe.rearWheelCount());
        // Copy the vehicle's current parts into the slots.
        progress.setEngine(v.getMotorStack().m_41777_());
        for (int i = 0; i < recipe.wheelCount(); i++)
            progress.setWheel(i, v.hasTireStack() ? v.getTireStack().m_41777_() : ItemStack.f_41583_);
        for (int i = 0; i < recipe.rearWheelCount(); i++)
            progress.setRearWheel(i, v.getRearTireStack().m_41777_());
        progress.setSteeringWheel(v.getSteeringWheelStack().m_41777_());
        if (v instanceof Rotorcraft hel) {
            progress.setRotor(hel.getRotorStack().m_41777_());
            progress.setTailProp(hel.hasTailProp()
                    ? new ItemStack(NavItems.HELICOPTER_REAR_PROPELLER.get())
                    : ItemStack.f_41583_);
        }
        if (v instanceof Aircraft plane) {
            // Aircraft and Rotorcraft share the tail-prop slot. A vehicle that is both ends up
            // with the Aircraft value, because this check runs later.
            progress.setTailProp(plane.hasPropeller()
                    ? new ItemStack(NavItems.PROPELLER.get())
                    : ItemStack.f_41583_);
        }
        // The stage and UUID are set only after the slots are filled, so tick() never sees
        // SERVICING with half-copied parts.
        progress.setStage(AssemblyStage.SERVICING);
        servicedVehicleId = v.m_20148_();
        serviceRiseTicks = 0;
        serviceLowering = false;
        // Freeze now rather than on the next tick.
        v.setFrozen(true);
        // pinServicedVehicle is given the current block state, so the vehicle snaps to the lift in
        // this call rather than on the next tick.
        pinServicedVehicle(v, m_58900_());   // also zeroes motion
        syncAndSave();
    }

    /** True once the service edits are complete enough to commit: engine (unless the
     *  vehicle has no motor), every tire slot when the vehicle can swap tires, the
     *  steering wheel when it has one, and rotor / tail prop when the recipe has them. */
    public boolean isServiceReady() {
        if (progress.stage() != AssemblyStage.SERVICING) return false;
        if (!(getServicedVehicle() instanceof PoweredRig v)) return false;
        // A vehicle without a motor (MotorType.NONE) never requires an engine.
        if (v.getMotorType() != MotorType.NONE && progress.engine().m_41619_()) return false;
        if (v.canSwapTires()) {
            // A chassis that can swap tires but has no tire slots can never be committed.
            if (progress.wheels().isEmpty()) return false;     // no tire slots on this chassis
            for (ItemStack w : progress.wheels()) if (w.m_41619_()) return false;
        }
        // A vehicle that comes with a steering wheel must have one seated.
        if (!v.getDefaultSteeringWheelStack().m_41619_()
                && progress.steeringWheel().m_41619_()) return false;
        VehicleAssemblyRecipe recipe = currentRecipe();
        // The rotor and tail-prop requirements are skipped when the recipe no longer resolves.
        if (recipe != null) {
            if (recipe.hasRotorSlot() && progress.rotor().m_41619_()) return false;
            if (recipe.hasTailPropSlot() && progress.tailProp().m_41619_()) return false;
        }
        return true;
    }

    /** Start lowering the serviced vehicle back down. No-op unless {@link #isServiceReady()}. */
    public void beginServiceLower() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        if (!isServiceReady()) return;
        // This guards against a second call restarting the lowering and zeroing loweringTicks
        // mid-drop.
        if (progress.stage() == AssemblyStage.SERVICING && !serviceLowering) {
            serviceLowering = true;
            loweringTicks = 0;
            progress.setStage(AssemblyStage.LOWERING);
            syncAndSave();
        }
    }

    /** The serviced vehicle by its stored UUID, falling back to the vehicle in range. */
    @Nullable
    private PoweredRig resolveServicedVehicle() {
        if (f_58857_ instanceof ServerLevel sl && servicedVehicleId != null) {
            Entity e = sl.m_8791_(servicedVehicleId);
            if (e instanceof PoweredRig p && p.m_6084_()) return p;
            // A stale UUID (entity gone or failing m_6084_) is dropped. The range search below may
            // then adopt a different vehicle and store its UUID.
            servicedVehicleId = null;
        }
        if (getServicedVehicle() instanceof PoweredRig p) {
            servicedVehicleId = p.m_20148_();
            return p;
        }
        return null;
    }

    /** Stop the vehicle's motion; land lifts also snap it onto the lift position. */
    private void pinServicedVehicle(PoweredRig vehicle, BlockState state) {
        vehicle.m_20256_(Vec3.f_82478_);
        vehicle.f_19789_ = 0.0F;
        // Water, air and plane lifts only stop the motion and leave the position alone. Land lifts
        // are moved onto the lift every tick, keeping their yaw with pitch 0, so the vehicle
        // cannot drift while held.
        if (liftType() == LiftType.WATER || liftType() == LiftType.AIR || liftType() == LiftType.PLANE) return;
        Direction back = state.m_61143_(HorizontalDirectionalBlock.f_54117_).m_122424_();
        float off = LiftGeoPlacement.backOffset(liftType());
        double cx = f_58858_.m_123341_() + 0.5 + back.m_122429_() * off;
        double cz = f_58858_.m_123343_() + 0.5 + back.m_122431_() * off;
        vehicle.m_19890_(cx, f_58858_.m_123342_() + spawnYOffset(), cz, vehicle.m_146908_(), 0.0F);
    }

    /** Small horizontal spawn nudge for the marina lift; zero for every other lift type. */
    private Vec3 realPosNudge(Direction back) {
        if (liftType() != LiftType.WATER) return Vec3.f_82478_;
        Direction right = back.m_122427_();
        // The nudge is one sixteenth of a block along back and two sixteenths along right.
        double fwd = 0.0625;
        double rgt = 0.125;
        return new Vec3(back.m_122429_() * fwd + right.m_122429_() * rgt, 0.0,
                back.m_122431_() * fwd + right.m_122431_() * rgt);
    }

    /** How far up (0..1) a serviced vehicle should render: rising while SERVICING,
     *  dropping while LOWERING, fully up otherwise. */
    public double getServiceRenderRaiseFraction(float partialTick) {
        AssemblyStage stage = progress.stage();
        if (stage == AssemblyStage.SERVICING) {
            // Worked numbers with the defaults (delay 7, move 25): serviceRiseTicks 7 gives 0.0,
            // 19.5 gives 0.5, and 32 gives 1.0. The counter is capped at risingDurationTicks() (32
            // = 7 + 25), so it stops exactly at fully up.
            return Mth.m_14008_((double) (serviceRiseTicks - riseDelayTicks() + partialTick) / riseMoveTicks(), 0.0, 1.0);
        }
        if (stage == AssemblyStage.LOWERING) {
            // The vehicle drops during the first loweringTravelTicks() (25) of the 40 lowering
            // ticks: 0 gives 1.0, 12.5 gives 0.5, and 25 or more gives 0.0. It then sits down for
            // the remaining 15 ticks before the lift resets.
            return Mth.m_14008_(1.0 - (double) (loweringTicks + partialTick) / loweringTravelTicks(), 0.0, 1.0);
        }
        return 1.0;
    }

    /**
     * This does not unfreeze the vehicle. The lowering path unfreezes before calling it, and the
     * vehicle-gone path has nothing left to unfreeze.
     */
    private void exitServicing() {
        servicedVehicleId = null;
        serviceRiseTicks = 0;
        serviceLowering = false;
        progress.reset();
        syncAndSave();
    }

    /** The live upgrade for the serviced vehicle, or null if it has none. */
    public @Nullable VehicleUpgrades.Upgrade servicedUpgrade() {
        return getServicedVehicle() instanceof PoweredRig v
                ? VehicleUpgrades.of(v) : null;
    }

    /** True if the serviced vehicle already has its upgrade installed. */
    public boolean servicedUpgradeInstalled() {
        var u = servicedUpgrade();
        return u != null && getServicedVehicle() instanceof PoweredRig v && u.isInstalled(v);
    }

    /** Toggle the held vehicle's upgrade. If not installed: the upgrade hull slot must
     *  hold enough of the cost item, which is consumed. If installed: removal can be
     *  refused by the upgrade's blockedReason; otherwise the cost is refunded to the
     *  player. Returns null on success or no-op, else a failure Component. */
    public @Nullable Component serviceToggleUpgrade(Player player) {
        if (f_58857_ == null || f_58857_.m_5776_()) return null;
        PoweredRig v = resolveServicedVehicle();
        if (v == null) return null;
        var upgrade = VehicleUpgrades.of(v);
        // The upgrade slot only exists when there is more than one hull slot.
        if (upgrade == null || progress.bodySlots().size() <= 1) return null;
        if (upgrade.isInstalled(v)) {
            // REMOVE: refund the cost unless the upgrade refuses removal right now.
            Component blocked = upgrade.blockedReason(v);
            if (blocked != null) return blocked;
            upgrade.set(v, false);
            // The refund is a new stack of the upgrade's cost and count, not the stack that was
            // consumed.
            giveOrDrop(player, new ItemStack(
                    upgrade.cost().get(), upgrade.count()));
            onPartInstalled();
        } else {
            // INSTALL: the player must have already DEPOSITED the cost into the upgrade slot.
            ItemStack hull = progress.getBodySlot(SERVICE_UPGRADE_BODY_SLOT);
            if (!hull.m_41619_() && hull.m_150930_(upgrade.cost().get())
                    && hull.m_41613_() >= upgrade.count()) {
                hull.m_41774_(upgrade.count());   // consume only the cost; leftovers stay in the slot
                // The upgrade is set only after the cost has been taken from the slot.
                upgrade.set(v, true);
                onPartInstalled();
            } else {
                return Component.m_237110_(
                        "message.navsmotorsinc.upgrade.falta_item", upgrade.count(),
                        new ItemStack(upgrade.cost().get()).m_41786_());
            }
        }
        syncAndSave();
        return null;
    }

    /** Repair: consume ONE item from hull slot 0 (must be {@code Items.f_42416_}) to heal
     *  the held vehicle by 25 HP, capped at max. Returns false when it can't apply:
     *  no vehicle, full health, or no such item in hull slot 0. */
    public boolean serviceRepairFromSlot() {
        if (f_58857_ == null || f_58857_.m_5776_()) return false;
        PoweredRig v = resolveServicedVehicle();
        if (v == null) return false;
        // Worked example: health 90 of 100 becomes 100. One item is still consumed even though
        // only 10 HP were missing.
        if (v.getHealth() >= v.getHullPoints()) return false;
        // Checked first so getBodySlot(0) is never asked for on a recipe with no body slots.
        if (progress.bodySlots().isEmpty()) return false;
        ItemStack s = progress.getBodySlot(SERVICE_REPAIR_BODY_SLOT);
        if (s.m_41619_() || s.m_41720_() != Items.f_42416_) return false;
        s.m_41774_(1);
        v.setHealth(Math.min(v.getHullPoints(), v.getHealth() + 25.0F));
        onPartInstalled();
        syncAndSave();
        return true;
    }

    /** Commit the service: apply the slot edits to the held vehicle, return whatever is
     *  left in the repair and upgrade hull slots to the player, then lower the vehicle
     *  via {@link #beginServiceLower}. No-op unless {@link #isServiceReady()}. */
    public void commitServiceAndLower(Player player) {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        if (!isServiceReady()) return;
        // Parts are applied before the hull slots are emptied and before lowering starts, so the
        // vehicle leaves with the final slot contents.
        applyServicePartsToVehicle();
        if (!progress.bodySlots().isEmpty()) {
            giveOrDrop(player, progress.getBodySlot(SERVICE_REPAIR_BODY_SLOT));
            progress.setBodySlot(SERVICE_REPAIR_BODY_SLOT, ItemStack.f_41583_);
        }
        // Slot 1 is only refunded when the recipe has a second body slot.
        if (progress.bodySlots().size() > SERVICE_UPGRADE_BODY_SLOT) {
            giveOrDrop(player, progress.getBodySlot(SERVICE_UPGRADE_BODY_SLOT));
            progress.setBodySlot(SERVICE_UPGRADE_BODY_SLOT, ItemStack.f_41583_);
        }
        beginServiceLower();
    }

    private static void giveOrDrop(Player player, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        // A copy is handed over, so the caller's stack is left untouched. What the inventory does
        // not take of it is dropped at the player.
        ItemStack copy = stack.m_41777_();
        if (!player.m_150109_().m_36054_(copy))
            player.m_36176_(copy, false);
    }

    /** Move a COMPLETE assembly into LOWERING (vehicle spawns on finish). Body items
     *  above each slot's required count are returned to the player first. */
    public boolean beginFinalize(@Nullable Player player) {
        if (f_58857_ == null || f_58857_.m_5776_()) return false;
        if (progress.stage() != AssemblyStage.COMPLETE) return false;
        VehicleAssemblyRecipe recipe = currentRecipe();
        // Without a player nothing is clamped, and any overfeed stays in the slots when the
        // vehicle spawns.
        if (recipe != null && player != null) {
            // Clamp each body slot to its required count, refunding the overfeed.
            for (int i = 0; i < progress.bodySlots().size() && i < recipe.bodyMaterials().size(); i++) {
                ItemStack body = progress.getBodySlot(i);
                int need = recipe.bodyMaterials().get(i).count();
                // Worked example: need 8 with 11 deposited refunds 3 and leaves exactly 8 in the
                // slot.
                if (body.m_41613_() > need) {
                    ItemStack extra = body.m_41777_();
                    extra.m_41764_(body.m_41613_() - need);
                    giveOrDrop(player, extra);
                    body.m_41764_(need);
                    progress.setBodySlot(i, body);
                }
            }
        }
        progress.setStage(AssemblyStage.LOWERING);
        loweringTicks = 0;
        syncAndSave();
        return true;
    }

    /**
     * Cancel the assembly. Items are not returned here.
     *   ASSEMBLING / COMPLETE -> reset and go to LOWERING (no spawn, just back off)
     *   any other stage       -> reset straight away
     */
    public void cancelAssembly() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        AssemblyStage s = progress.stage();
        if (s == AssemblyStage.ASSEMBLING || s == AssemblyStage.COMPLETE) {
            progress.reset();
            // progress is reset first and LOWERING set afterwards. cancelLowering then keeps
            // tick() away from finishLowering, so nothing spawns.
            progress.setStage(AssemblyStage.LOWERING);
            cancelLowering = true; // server-side flag only; client derives intent from stage
            loweringTicks = 0;
            syncAndSave();
        } else {
            // Every other stage, including SERVICING and LOWERING, is reset at once without any
            // back-off animation.
            cancelLowering = false;
            if (s == AssemblyStage.SERVICING || serviceLowering) {
                PoweredRig held = resolveServicedVehicle();
                if (held != null) held.setFrozen(false);
                servicedVehicleId = null;
                serviceRiseTicks = 0;
                serviceLowering = false;
            }
            progress.reset();
            loweringTicks = 0;
            syncAndSave();
        }
    }

    @Override
    public void m_7651_() {
        // Release a held vehicle when the lift goes away.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            PoweredRig held = resolveServicedVehicle();
            if (held != null) held.setFrozen(false);
        }
        // Lights are cleared only on the side that placed them, where m_5776_() is true.
        if (f_58857_ != null && f_58857_.m_5776_()) {
            clearHelipadLights();
        }
        super.m_7651_();
    }

    @Nullable
    public VehicleAssemblyRecipe currentRecipe() {
        if (f_58857_ == null || progress.selectedVehicle() == null) return null;
        return VehicleAssemblyRecipes.forVehicle(progress.selectedVehicle(), f_58857_).orElse(null);
    }

    private void checkComplete(VehicleAssemblyRecipe recipe) {
        // This runs both ways, so taking a part out of a COMPLETE lift drops it back to
        // ASSEMBLING.
        if (progress.stage() == AssemblyStage.ASSEMBLING && progress.isFullyAssembled(recipe)) {
            progress.setStage(AssemblyStage.COMPLETE);
        } else if (progress.stage() == AssemblyStage.COMPLETE && !progress.isFullyAssembled(recipe)) {
            progress.setStage(AssemblyStage.ASSEMBLING);
        }
    }

    /* -------- Lowering / spawning -------- */

    private void finishLowering(ServerLevel level, BlockState state) {
        VehicleAssemblyRecipe recipe = currentRecipe();
        ResourceLocation vehicleId = progress.selectedVehicle();

        // The recipe can stop resolving while the lift is lowering. The lift then resets without
        // spawning anything.
        if (recipe == null || vehicleId == null) {
            progress.reset();
            loweringTicks = 0;
            syncAndSave();
            return;
        }

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(vehicleId);
        // m_20615_ may give null. That case falls into the non-MotorRig reset below.
        Entity entity = type == null ? null : type.m_20615_(level);
        if (!(entity instanceof MotorRig vehicle)) {
            // Recipe pointed at a missing or non-MotorRig entity: reset without spawning.
            progress.reset();
            loweringTicks = 0;
            syncAndSave();
            return;
        }

        Direction facing = state.m_61143_(VehicleLiftBlock.f_54117_);
        // Parts are applied before positioning and adding, so the vehicle enters the level already
        // fitted.
        applyAssembledParts(vehicle);
        placeAndSpawn(level, vehicle, facing);

        progress.reset();
        loweringTicks = 0;
        syncAndSave();
    }

    private void applyAssembledParts(MotorRig vehicle) {
        if (vehicle instanceof PoweredRig v) {
            ItemStack engine = progress.engine();
            // An empty engine or steering slot leaves the entity's default part in place.
            if (!engine.m_41619_()) v.setMotorStack(engine.m_41777_());
            ItemStack steer = progress.steeringWheel();
            if (!steer.m_41619_()) v.setSteeringWheelStack(steer.m_41777_());
        }
        if (vehicle instanceof Rotorcraft hel) {
            // Sync both rotor stack and the has-tail-prop flag.
            hel.setRotorStack(progress.rotor().m_41619_() ? ItemStack.f_41583_ : progress.rotor().m_41777_());
            hel.setHasTailProp(!progress.tailProp().m_41619_());
        }
        if (vehicle instanceof Aircraft plane) {
            plane.setHasPropeller(!progress.tailProp().m_41619_());
        }
        // The first front wheel slot sets the front tires, the first rear slot the rear ones.
        if (!progress.wheels().isEmpty()) {
            // Only slot 0 of each list decides the tire type. An empty slot 0 leaves the entity's
            // own tire.
            ItemStack front = progress.wheels().get(0);
            if (!front.m_41619_()) vehicle.setTireStack(front.m_41777_());
        }
        if (!progress.rearWheels().isEmpty()) {
            ItemStack rear = progress.rearWheels().get(0);
            if (!rear.m_41619_()) vehicle.setRearTireStack(rear.m_41777_());
        }
    }

    private void placeAndSpawn(ServerLevel level, MotorRig vehicle, Direction facing) {
        // Spawn where the lift model places the vehicle: behind the lift by the
        // per-liftType back offset, turned to the lift's facing.
        LiftType lt = this.liftType();
        float backOffset = LiftGeoPlacement.backOffset(lt);
        Direction back = facing.m_122424_();
        // Small marina-only nudge (zero for other lift types).
        Vec3 nudge = realPosNudge(back);
        double spawnX = f_58858_.m_123341_() + 0.5 + back.m_122429_() * backOffset + nudge.f_82479_;
        double spawnZ = f_58858_.m_123343_() + 0.5 + back.m_122431_() * backOffset + nudge.f_82481_;
        // Shift along the lift direction by the vehicle's lift-pose Z (pixels -> blocks).
        double previewZ = vehicle.getProperties().getLiftPose().getZ() / 16.0;
        if (previewZ != 0.0) {
            // Worked example: theta 0 leaves X as it is and moves Z by -previewZ. A lift-pose Z of
            // 8 pixels is 0.5 blocks.
            double theta = Math.toRadians(facing.m_122435_() - LiftGeoPlacement.yaw(lt));
            spawnX -= -Math.sin(theta) * previewZ;
            spawnZ -= Math.cos(theta) * previewZ;
        }
        // Plane lift: apply the tuned preview offset, rotated to the lift's facing.
        if (lt == LiftType.PLANE) {
            double lx = PlaneTune.previewX / 16.0;
            double lz = PlaneTune.previewZ / 16.0;
            double wx;
            double wz;
            // This rotates the tuned (lx, lz) per facing. With lx 1 and lz 2: SOUTH gives (-1,
            // -2), WEST gives (2, -1), EAST gives (-2, 1), and every other facing keeps (1, 2).
            switch (facing) {
                case SOUTH:
                    wx = -lx;
                    wz = -lz;
                    break;
                case WEST:
                    wx = lz;
                    wz = -lx;
                    break;
                case EAST:
                    wx = -lz;
                    wz = lx;
                    break;
                default:
                    wx = lx;
                    wz = lz;
                    break;
            }
            spawnX += wx;
            spawnZ += wz;
        }
        // Pad lifts use their tuned preview heights; others the lift's spawn Y offset.
        double spawnY = f_58858_.m_123342_() + (lt == LiftType.AIR ? HelipadTune.previewY / 16.0
                : lt == LiftType.PLANE ? PlaneTune.previewY / 16.0 : spawnYOffset());
        // The vehicle's lift-pose rotY is subtracted, so the spawned vehicle faces the way it was
        // drawn on the lift.
        float yaw = facing.m_122435_() + LiftGeoPlacement.yaw(lt)
                - (float) vehicle.getProperties().getLiftPose().getRotY();
        vehicle.m_19890_(spawnX, spawnY, spawnZ, yaw, 0.0F);
        vehicle.m_5616_(yaw); // sync head yaw so there's no spawn rotation snap
        level.m_7967_(vehicle);
    }

    private void syncAndSave() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        m_6596_();
        // The same state is passed as both old and new, so the block itself is left as it is.
        BlockState st = f_58857_.m_8055_(f_58858_);
        f_58857_.m_7260_(f_58858_, st, st, 2);
    }

    /* -------- Persistence -------- */

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Progress", progress.save());
        tag.m_128405_("LoweringTicks", loweringTicks);
        tag.m_128405_("RisingTicks",   risingTicks);
        tag.m_128405_("ServiceRiseTicks", serviceRiseTicks);
        tag.m_128379_("RisingDone",    risingDone);
        tag.m_128379_("CancelLowering", cancelLowering);
        tag.m_128379_("ServiceLowering", serviceLowering);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // An absent Progress entry leaves the current progress untouched rather than resetting it.
        if (tag.m_128441_("Progress")) progress.load(tag.m_128469_("Progress"));
        loweringTicks   = tag.m_128451_("LoweringTicks");
        risingTicks     = tag.m_128451_("RisingTicks");
        serviceRiseTicks = tag.m_128451_("ServiceRiseTicks");
        risingDone      = tag.m_128471_("RisingDone");
        cancelLowering  = tag.m_128471_("CancelLowering");
        serviceLowering = tag.m_128471_("ServiceLowering");
    }

    /**
     * The update tag leaves out CancelLowering, so that flag never reaches the other side. Keys
     * here must match handleUpdateTag.
     */
    @Override
    public @NotNull CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128365_("Progress", progress.save());
        tag.m_128405_("LoweringTicks", loweringTicks);
        tag.m_128405_("RisingTicks", risingTicks);
        tag.m_128405_("ServiceRiseTicks", serviceRiseTicks);
        tag.m_128379_("RisingDone", risingDone);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        if (tag.m_128441_("Progress")) progress.load(tag.m_128469_("Progress"));
        loweringTicks = tag.m_128451_("LoweringTicks");
        risingTicks   = tag.m_128451_("RisingTicks");
        serviceRiseTicks = tag.m_128451_("ServiceRiseTicks");
        risingDone    = tag.m_128471_("RisingDone");
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag changes nothing.
        if (tag != null) handleUpdateTag(tag);
    }

    /* ---------------- Geckolib 4 ---------------- */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "lift", 0, state -> {
            AssemblyStage stage = progress.stage();
            // The lift is up while assembling, complete, or holding a serviced vehicle.
            boolean shouldBeRaised = stage == AssemblyStage.ASSEMBLING
                    || stage == AssemblyStage.COMPLETE
                    || stage == AssemblyStage.SERVICING;
            if (stage == AssemblyStage.LOWERING) {
                // On entering LOWERING, reset the controller so the "down"
                // animation starts from its beginning.
                if (lastAnimStage != AssemblyStage.LOWERING) {
                    // lastAnimStage is updated in every branch, so coming back into LOWERING from
                    // any other stage resets the animation again.
                    state.getController().forceAnimationReset();
                }
                state.setAnimation(ANIM_DOWN);
                lastAnimStage = stage;
                return PlayState.CONTINUE;
            }
            if (shouldBeRaised) {
                // Play "up" until the rise is done, then loop "raised".
                state.setAnimation(risingDone ? ANIM_RAISED : ANIM_UP);
                lastAnimStage = stage;
                return PlayState.CONTINUE;
            }
            state.setAnimation(ANIM_REST);
            lastAnimStage = stage;
            return PlayState.CONTINUE;
        }).setSoundKeyframeHandler(event -> {
            // Sounds play only when m_5776_() is true. The namespace is fixed, and empty keyframe
            // keys are ignored.
            if (f_58857_ == null || !f_58857_.m_5776_()) return;
            String sound = event.getKeyframeData().getSound();
            if (sound == null || sound.isEmpty()) return;
            SoundEvent ev = SoundEvent.m_262824_(
                    new ResourceLocation("navsmotorsinc", sound));
            Minecraft.m_91087_().f_91073_.m_7785_(
                    f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_() + 0.5,
                    f_58858_.m_123343_() + 0.5,
                    ev,
                    SoundSource.BLOCKS,
                    1f, 1f, false);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animCache;
    }

    /**
     * Returns a cached PREVIEW entity for the currently-selected vehicle —
     * NOT added to the level, used purely by the lift renderer.
     *
     * Returns null (and drops the cache) while no vehicle is selected, the lift is
     * EMPTY, or there is no level.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    public Entity getOrCreatePreviewEntity() {
        ResourceLocation vid = progress.selectedVehicle();
        // The cache is dropped whenever the lift is EMPTY, so a later selection of the same id
        // builds a new entity.
        if (vid == null || progress.stage() == AssemblyStage.EMPTY || f_58857_ == null) {
            previewEntity = null;
            previewEntityVehicleId = null;
            return null;
        }

        // The cache is keyed by vehicle id. Selecting another vehicle builds a new preview.
        if (previewEntity != null && vid.equals(previewEntityVehicleId)) {
            return previewEntity;
        }

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(vid);
        if (type == null) return null;
        Entity fresh = type.m_20615_(f_58857_);
        if (!(fresh instanceof MotorRig)) {
            // A failed creation is not cached, so it is retried on every call.
            return null;
        }

        previewEntity = fresh;
        previewEntityVehicleId = vid;
        return previewEntity;
    }

}
