package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavFuelFamily;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.inventory.container.RefineryMenu;
import com.weltanix.vehicle.util.BlockEntityUtil;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.network.NetworkHooks;

/**
 * Refinery that distills crude oil into three fractions.
 *
 * Crude oil is held in a buffer tank. Each cycle the refinery drains {@link #CRUDE_PER_CYCLE} mB
 * from it and fills each of the three output tanks with its own {@link Fraction}, crediting one
 * rubber item every {@link #CYCLES_PER_RUBBER} cycles. Output tanks refuse external insertion.
 */
public class RefineryBlockEntity extends BlockEntity {

    /**
     * Holds 160 cycles of crude (16,000 / 100).
     */
    public static final int CRUDE_CAPACITY = 16_000;
    /** Capacity of each output tank. */
    public static final int OUTPUT_CAPACITY = 8_000;
    /**
     * A full buffer covers 62 whole cycles at 800 FE each.
     */
    public static final int FE_CAPACITY = 50_000;

    /** mB of crude consumed per cycle. */
    public static final int CRUDE_PER_CYCLE = 100;
    /**
     * Charged on every running tick, so one cycle costs 40 × 20 = 800 FE.
     */
    public static final int FE_PER_TICK = 20;
    public static final int CYCLE_TICKS = 40; // 2 seconds at 20 TPS
    /** One rubber item every this many cycles. */
    public static final int CYCLES_PER_RUBBER = 4;

    /** The three distillation cuts, in output-tank order. */
    public enum Fraction {
        /**
         * Declaration order is the tank order: byFloor and the output arrays both index by
         * ordinal.
         */
        DIESEL(NavFluids.DIESEL, 30),
        GASOLINE(NavFluids.GASOLINE, 40),
        /** Light cut — yields the least volume. */
        KEROSENE(NavFluids.KEROSENE, 20);

        private final NavFluids.Fuel fuel;
        private final int yieldAmount;

        Fraction(NavFluids.Fuel fuel, int yieldAmount) {
            this.fuel = fuel;
            this.yieldAmount = yieldAmount;
        }

        public Fluid fluid() { return fuel.source.get(); }

        public int yieldAmount() { return yieldAmount; }

        /** Maps a 0-2 tank floor index to its fraction; out-of-range floors fall back to diesel. */
        public static Fraction byFloor(int floor) {
            Fraction[] all = values();
            return floor >= 0 && floor < all.length ? all[floor] : DIESEL;
        }
    }

    /** Crude oil input buffer; only accepts crude oil. */
    private final FluidTank crude = new FluidTank(CRUDE_CAPACITY, NavFuelFamily.CRUDE_OIL::matches);
    /** One output tank per fraction, indexed by floor. */
    private final OutputTank[] outputs = { new OutputTank(), new OutputTank(), new OutputTank() };
    private final RefineryEnergy energy = new RefineryEnergy();

    private final LazyOptional<IFluidHandler> crudeCap = LazyOptional.of(() -> crude);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);
    /** Automation-facing handles onto the three fuel tanks — extract-only. */
    private final LazyOptional<IFluidHandler>[] outputCaps = createOutputCaps();
    /**
     * Generic arrays cannot be created with their type argument, hence the unchecked cast. This
     * runs during field initialisation, so outputs must stay declared above outputCaps or
     * outputs.length throws.
     */
    @SuppressWarnings("unchecked")
    private LazyOptional<IFluidHandler>[] createOutputCaps() {
        LazyOptional<IFluidHandler>[] caps = new LazyOptional[outputs.length];
        for (int i = 0; i < caps.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            caps[i] = LazyOptional.of(() -> outputs[index]);
        }
        return caps;
    }

    private boolean enabled = true;
    private int cycleProgress;
    /**
     * Counts down from CYCLES_PER_RUBBER; reaching 0 credits one rubber and restarts the count.
     */
    private int cyclesToRubber = CYCLES_PER_RUBBER;
    private int rubberStored;
    private int syncTimer;

    public RefineryBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.REFINERY.get(), pos, state);
    }

    /**
     * Cycles only write their outputs internally, so player/automation insertion is refused
     * by this override — extraction still works.
     */
    private static final class OutputTank extends FluidTank {
        OutputTank() {
            super(OUTPUT_CAPACITY);
        }

        @Override
        public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
            return 0;
        }

        /** Fills the tank with a cycle's output, bypassing the insertion block. */
        int fillInternal(FluidStack resource, IFluidHandler.FluidAction action) {
            return super.fill(resource, action);
        }
    }

    // --- Accessors ------------------------------------------------------------------------

    public FluidTank getCrudeTank() { return crude; }

    public FluidTank getOutputTank(int floor) {
        // Wraps rather than clamps: floor -1 gives tank 2, and floor 3 gives tank 0.
        return outputs[Math.floorMod(floor, outputs.length)];
    }

    public int getEnergyStored() { return energy.getEnergyStored(); }

    public boolean isEnabled() { return enabled; }

    public int getRubberStored() { return rubberStored; }

    public int getCycleProgress() { return cycleProgress; }

    /** Horizontal facing of this block, or NORTH if the state has none. */
    public Direction facing() {
        BlockState state = m_58900_();
        return state.m_61138_(HorizontalDirectionalBlock.f_54117_)
                ? state.m_61143_(HorizontalDirectionalBlock.f_54117_) : Direction.NORTH;
    }

    public void toggleEnabled() {
        enabled = !enabled;
        m_6596_();
    }

    // --- Interaction ----------------------------------------------------------------------

    /**
     * Bucket interaction: filled fluid containers fill the crude tank, empty ones are filled
     * from the given floor's output tank. Anything else opens the GUI.
     */
    public InteractionResult onUse(Level level, Player player, InteractionHand hand, int floor) {
        // The client reports success without acting; tank and GUI changes happen only on the
        // server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        ItemStack held = player.m_21120_(hand);
        if (FluidUtil.getFluidHandler(held).isPresent()) {
            // Filled containers go to the crude tank, whose filter takes only crude oil. Empty
            // ones draw from the chosen floor's tank.
            boolean hasFluid = FluidUtil.getFluidContained(held)
                    .map(fluid -> !fluid.isEmpty()).orElse(false);
            IFluidHandler tank = hasFluid ? crude : getOutputTank(floor);
            // If the transfer moves nothing, this falls through to opening the GUI.
            if (FluidUtil.interactWithFluidHandler(player, hand, tank)) {
                m_6596_();
                return InteractionResult.CONSUME;
            }
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // The block position is written into the open-screen buffer for the client-side menu.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (id, inv, p) -> new RefineryMenu(id, inv, this),
                    Component.m_237115_("container.navsmotorsinc.refinery")),
                    buf -> buf.m_130064_(f_58858_));
        }
        return InteractionResult.CONSUME;
    }

    /** Hands out the whole stored rubber stack at once. */
    public void giveRubber(Player player) {
        if (rubberStored <= 0) {
            return;
        }
        ItemStack rubber = new ItemStack(NavItems.RUBBER.get(), rubberStored);
        // The counter is cleared before the stack is handed out, so a repeat call has nothing to
        // give.
        rubberStored = 0;
        m_6596_();
        // When the first call reports failure, the whole stack goes through the second call.
        if (!player.m_150109_().m_36054_(rubber)) {
            player.m_36176_(rubber, false);
        }
    }

    // --- Simulation -----------------------------------------------------------------------

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.m_5776_()) {
            return;
        }

        // Every condition is rechecked each tick. The output check demands room for a full cycle
        // in all three tanks, so one full tank halts the refinery.
        boolean canRun = enabled
                && crude.getFluidAmount() >= CRUDE_PER_CYCLE
                && energy.getEnergyStored() >= FE_PER_TICK
                && hasOutputSpace();

        if (canRun) {
            // Energy is spent per tick, before the cycle completes, and is not refunded if the run
            // stops.
            energy.consume(FE_PER_TICK);
            cycleProgress++;
            if (cycleProgress >= CYCLE_TICKS) {
                cycleProgress = 0;
                completeCycle();
            }
            m_6596_();
        } else if (cycleProgress != 0) {
            // Any stall drops partial progress, so a cycle needs 40 uninterrupted running ticks.
            cycleProgress = 0;
            m_6596_();
        }

        // A full-state push every 10 ticks (twice a second at 20 TPS), sent even while idle.
        if (++syncTimer >= 10) {
            syncTimer = 0;
            BlockEntityUtil.pushBlockState(this, m_5995_());
        }
    }

    private boolean hasOutputSpace() {
        for (int floor = 0; floor < outputs.length; floor++) {
            // Each tank needs room for its own fraction's yield; for example, diesel needs 30 mB
            // free.
            if (outputs[floor].getSpace() < Fraction.byFloor(floor).yieldAmount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Produces one cycle's output: consumes {@link #CRUDE_PER_CYCLE} mB and emits each floor's
     * own fraction to its own tank. Every {@link #CYCLES_PER_RUBBER} cycles, a single rubber
     * item is credited.
     */
    private void completeCycle() {
        // tick calls this only after checking for at least 100 mB, so the drain is never short.
        crude.drain(CRUDE_PER_CYCLE, IFluidHandler.FluidAction.EXECUTE);
        for (int floor = 0; floor < outputs.length; floor++) {
            Fraction fraction = Fraction.byFloor(floor);
            // Starting from empty, diesel stops after 266 cycles with 20 mB of room left (8,000 /
            // 30). Gasoline fills exactly in 200 cycles, and kerosene in 400.
            outputs[floor].fillInternal(new FluidStack(fraction.fluid(), fraction.yieldAmount()),
                    IFluidHandler.FluidAction.EXECUTE);
        }
        // With a count of 4, rubber lands on every fourth cycle, which is 160 running ticks per
        // item.
        if (--cyclesToRubber <= 0) {
            cyclesToRubber = CYCLES_PER_RUBBER;
            rubberStored++;
        }
    }

    /** Drops stored rubber as an item at the given position. */
    public void dropContents(Level level, BlockPos pos) {
        if (rubberStored <= 0) {
            return;
        }
        Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                new ItemStack(NavItems.RUBBER.get(), rubberStored));
        rubberStored = 0;
    }

    // --- Capabilities ---------------------------------------------------------------------

    public LazyOptional<IFluidHandler> crudeCapability() { return crudeCap; }

    public LazyOptional<IFluidHandler> outputCapability(int floor) {
        // Uses the same wrapping as getOutputTank.
        return outputCaps[Math.floorMod(floor, outputCaps.length)];
    }

    public LazyOptional<IEnergyStorage> energyCapability() { return energyCap; }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        Direction facing = facing();
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            // The back face (and side-less queries) expose the crude tank; the output side
            // exposes the middle output tank.
            if (side == null || side == facing.m_122424_()) {
                return crudeCap.cast();
            }
            if (side == outputSide(facing)) {
                // Index 1 is the gasoline tank; the other two are reached through outputCapability
                // or onUse.
                return outputCaps[1].cast();
            }
            // Every other side, including the energy side, exposes no fluid handler.
            return LazyOptional.empty();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            // Side-less queries also get the energy handler.
            return side == null || side == energySide(facing) ? energyCap.cast() : LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }

    /** The side exposing fuel output: clockwise from facing. */
    public static Direction outputSide(Direction facing) {
        return facing.m_122427_();
    }

    /** The side exposing energy input: counter-clockwise from facing. */
    public static Direction energySide(Direction facing) {
        return facing.m_122428_();
    }

    @Override
    public void invalidateCaps() {
        // Invalidating lets holders of these handles drop them once this block entity goes away.
        super.invalidateCaps();
        crudeCap.invalidate();
        energyCap.invalidate();
        for (LazyOptional<IFluidHandler> cap : outputCaps) {
            cap.invalidate();
        }
    }

    // --- Persistence ----------------------------------------------------------------------

    @Override
    public void m_142466_(@Nonnull CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys keep the current value or a default, so partial tags still load.
        if (tag.m_128441_("Crude")) {
            crude.readFromNBT(tag.m_128469_("Crude"));
        }
        for (int i = 0; i < outputs.length; i++) {
            if (tag.m_128441_("Out" + i)) {
                outputs[i].readFromNBT(tag.m_128469_("Out" + i));
            }
        }
        // Type 3 is the int tag; set clamps the value to 0..FE_CAPACITY.
        if (tag.m_128425_("Energy", 3)) {
            energy.set(tag.m_128451_("Energy"));
        }
        // A tag without Enabled loads as enabled.
        enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
        cycleProgress = tag.m_128451_("Progress");
        // A missing ToRubber restarts the full four-cycle count.
        cyclesToRubber = tag.m_128441_("ToRubber") ? tag.m_128451_("ToRubber") : CYCLES_PER_RUBBER;
        rubberStored = tag.m_128451_("Rubber");
    }

    @Override
    protected void m_183515_(@Nonnull CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Crude", crude.writeToNBT(new CompoundTag()));
        for (int i = 0; i < outputs.length; i++) {
            tag.m_128365_("Out" + i, outputs[i].writeToNBT(new CompoundTag()));
        }
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128379_("Enabled", enabled);
        tag.m_128405_("Progress", cycleProgress);
        tag.m_128405_("ToRubber", cyclesToRubber);
        tag.m_128405_("Rubber", rubberStored);
    }

    // --- Network sync ---------------------------------------------------------------------

    @Override
    @Nonnull
    public CompoundTag m_5995_() {
        // Sends the complete save data, so the client sees tanks, energy, progress and rubber.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(@Nonnull Connection net, @Nonnull ClientboundBlockEntityDataPacket pkt) {
        if (pkt.m_131708_() != null) {
            // Reloads the whole state from the packet; a packet without a tag is ignored.
            m_142466_(pkt.m_131708_());
        }
    }

    /** Energy buffer that accepts input but allows no external extraction; the refinery drains it itself. */
    private final class RefineryEnergy extends EnergyStorage {
        RefineryEnergy() {
            // The receive limit equals capacity, and the extract limit is 0.
            super(FE_CAPACITY, FE_CAPACITY, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (received > 0 && !simulate) RefineryBlockEntity.this.m_6596_();
            return received;
        }

        /**
         * Writes the field directly because the zero extract limit makes extractEnergy move
         * nothing. The result floors at 0.
         */
        void consume(int amount) {
            this.energy = Math.max(0, this.energy - amount);
        }

        void set(int value) {
            // Clamps loaded values to 0..capacity.
            this.energy = Math.max(0, Math.min(this.capacity, value));
        }
    }
}
