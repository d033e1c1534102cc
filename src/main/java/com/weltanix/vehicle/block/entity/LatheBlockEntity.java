package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Lathe block entity. Accepts iron ingots and turns one into the selected
 * product over {@link #TOTAL_TICKS} powered ticks, leaving scrap behind.
 */
public class LatheBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Slot indices into items; SIZE must stay one past the highest index, since the list is built
     * with exactly SIZE entries.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_SCRAP = 2;
    public static final int SIZE = 3;

    /** Powered ticks needed to finish one cycle. */
    public static final int TOTAL_TICKS = 200;

    // ------------------------------------------------------------ energy ----
    public static final int FE_CAPACITY = 20000;
    /**
     * One cycle draws 200 × 15 = 3000 FE, so a full 20000 FE buffer covers six whole cycles with
     * 2000 FE to spare.
     */
    public static final int FE_PER_TICK = 15;

    private static final RawAnimation ANIM_RUN = RawAnimation.begin().thenPlayAndHold("torno_runing");
    private static final RawAnimation ANIM_HOLD = RawAnimation.begin().thenLoop("torno_hold");
    private static final RawAnimation ANIM_GLASS_OPEN = RawAnimation.begin().thenPlayAndHold("glass_open");
    private static final RawAnimation ANIM_GLASS_CLOSE = RawAnimation.begin().thenPlayAndHold("glass_close");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Always SIZE entries; an empty slot holds the empty stack, never null.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    private final LatheEnergy energy = new LatheEnergy();
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /** {@link LatheProduct} ordinal - server authoritative; client mirrors it. */
    private int selectedProduct = 0;
    /**
     * Counts powered ticks within the current cycle, 0 up to TOTAL_TICKS, and is reset to 0 both
     * at start and at finish.
     */
    private int progress = 0;
    private boolean running = false;
    /** Player-toggle: the switch. While on, a new cycle starts whenever one can. */
    private boolean active = false;
    /** Edge token: bumped on every run start; the client keys its one-shot start-up animation off it. */
    private int runToken = 0;
    // Mirrors of state, synced to the client (used only for rendering).
    private boolean hasIron = false;
    private boolean canRun = false;
    private boolean scrapFull = false;
    private boolean outOfEnergy = false;
    private boolean hasOutput = false;
    private int litCount = 0;
    /**
     * Client-side only; -1 differs from any token reached by counting up from 0, so the first run
     * seen after loading restarts the animation.
     */
    private int lastAnimToken = -1;
    /** How many players have the workbench open; the glass doors follow it. Server-side, not synced. */
    private int viewers = 0;
    /** Mirror of the glass-door state, synced to the client for rendering. */
    private boolean glassOpen = false;
    /** Client latch: once open, fall back to a one-shot close instead of snapping the pose away. */
    private boolean glassBeenOpen = false;

    public LatheBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.LATHE.get(), pos, state);
    }

    /** Render box grown past the block itself so the animated model is not culled early. */
    @Override
    @NotNull
    public AABB getRenderBoundingBox() {
        // Grown by 3 blocks on every side, a 7×7×7 box centred on the lathe.
        return new AABB(f_58858_).m_82400_(3.0);
    }

    // ---------------------------------------------------------------- state --

    public NonNullList<ItemStack> items() {
        // Returns the live list: edits through it are not marked dirty and not synced until
        // something else does so.
        return items;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public int selectedProduct() {
        return selectedProduct;
    }

    public LatheProduct product() {
        return LatheProduct.byOrdinal(selectedProduct);
    }

    public int progress() {
        return progress;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasIron() {
        return hasIron;
    }

    public boolean canRun() {
        return canRun;
    }

    public boolean scrapFull() {
        return scrapFull;
    }

    public boolean outOfEnergy() {
        return outOfEnergy;
    }

    public boolean hasOutput() {
        return hasOutput;
    }

    public int litCount() {
        return litCount;
    }

    // ---------------------------------------------------------------- api ----

    public void setItem(int slot, ItemStack stack) {
        // Marks the entity dirty but does not sync; the client flags catch up on the next server
        // tick through refreshStatus.
        items.set(slot, stack);
        m_6596_();
    }

    /** Server: cycle the product selection, wrapped into range. */
    public void selectProduct(int ordinal) {
        // Locked while running because finishCycle reads the selection at the end, so the output
        // and scrap always match what tryStart checked.
        if (f_58857_ == null || f_58857_.m_5776_() || running) return;
        // Can't retool over a workpiece that has not been taken yet.
        if (!items.get(SLOT_OUTPUT).m_41619_()) return;
        // The double modulo also wraps negatives; with three products, -1 becomes 2 and 3 becomes
        // 0.
        selectedProduct = ((ordinal % LatheProduct.values().length) + LatheProduct.values().length)
                % LatheProduct.values().length;
        syncAndSave();
    }

    /** Server: the main switch. Turning on attempts to start immediately if not running. */
    public void toggleActive() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Switching off does not stop a cycle already running; it only prevents the next one from
        // starting.
        active = !active;
        if (active && !running) {
            tryStart();
        }
        syncAndSave();
    }

    // ------------------------------------------------------- viewer tracking --

    /** Server: the workbench has been opened; the doors may open. */
    public void onMenuOpen() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        viewers++;
        refreshStatus();
    }

    /** Server: the workbench has been closed; lower the doors once nobody is left. */
    public void onMenuClose() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Clamped so an unmatched close cannot push the count below zero and keep the doors shut
        // after a later open.
        viewers = Math.max(0, viewers - 1);
        refreshStatus();
    }

    // ------------------------------------------------------------- ticking ---

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.m_5776_()) return;

        if (running) {
            // Progress advances only on ticks that can pay the full 15 FE; a partial remainder is
            // left untouched.
            if (energy.getEnergyStored() >= FE_PER_TICK) {
                energy.consume(FE_PER_TICK);
                progress++;
                if (progress >= TOTAL_TICKS) {
                    finishCycle();
                }
            }
            // If energy ran out, freeze in place - no progress, no failure.
        } else if (active) {
            tryStart();
        }
        // Runs every server tick, but only sends a sync when a mirrored flag actually changed.
        refreshStatus();
    }

    /** Server: recompute the panel/readiness flags and sync them only when something changed. */
    private void refreshStatus() {
        ItemStack in = items.get(SLOT_INPUT);
        boolean nHasIron = !in.m_41619_() && in.m_150930_(Items.f_41913_);

        LatheProduct product = product();
        boolean outOk = items.get(SLOT_OUTPUT).m_41619_();
        // Same scrap-room rule as tryStart, so canRun predicts whether a start would succeed,
        // except for the energy check.
        boolean scrapOk = product.scrapCount() <= 0
                || canAccept(SLOT_SCRAP, new ItemStack(NavItems.IRON.get()), product.scrapCount());
        boolean nCanRun = nHasIron && outOk && scrapOk;
        // Room for a single scrap piece, regardless of the selected product.
        boolean nScrapFull = !canAccept(SLOT_SCRAP, new ItemStack(NavItems.IRON.get()), 1);
        boolean nHasOutput = !items.get(SLOT_OUTPUT).m_41619_();
        // Four bars fill as the cycle runs; all are off while idle.
        int nLit = running ? Math.min(4, ((progress * 4) / TOTAL_TICKS) + 1) : 0;
        // Glass doors stay open only while someone watches, the machine is idle and no iron is loaded.
        boolean nGlassOpen = viewers > 0 && !running && !nHasIron;
        // Uses the same 15 FE threshold that tick and tryStart use.
        boolean nOutOfEnergy = energy.getEnergyStored() < FE_PER_TICK;
        if (nHasIron != hasIron || nCanRun != canRun || nScrapFull != scrapFull
                || nHasOutput != hasOutput || nLit != litCount || nGlassOpen != glassOpen
                || nOutOfEnergy != outOfEnergy) {
            outOfEnergy = nOutOfEnergy;
            hasIron = nHasIron;
            canRun = nCanRun;
            scrapFull = nScrapFull;
            hasOutput = nHasOutput;
            litCount = nLit;
            glassOpen = nGlassOpen;
            syncAndSave();
        }
    }

    /** Server: start a cycle one workpiece at a time, without accumulating input. */
    private boolean tryStart() {
        ItemStack input = items.get(SLOT_INPUT);
        // These checks mirror the canRun flag in refreshStatus, plus the energy check.
        if (input.m_41619_() || !input.m_150930_(Items.f_41913_)) return false;

        if (!items.get(SLOT_OUTPUT).m_41619_()) return false;
        LatheProduct product = product();
        if (product.scrapCount() > 0
                && !canAccept(SLOT_SCRAP, new ItemStack(NavItems.IRON.get()), product.scrapCount())) {
            return false;
        }
        if (energy.getEnergyStored() < FE_PER_TICK) return false;

        // One bar is consumed per cycle.
        input.m_41774_(1);
        progress = 0;
        running = true;
        // A new token tells the client that a fresh cycle began even if it never saw running turn
        // false in between.
        runToken++;
        if (f_58857_ != null) {
            // A null player means the sound is sent to every nearby player.
            f_58857_.m_6263_(null, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                    f_58858_.m_123343_() + 0.5, NavSounds.BLOCK_LATHE_RUNNING.get(), SoundSource.BLOCKS, 1f, 1f);
        }
        syncAndSave();
        return true;
    }

    private void finishCycle() {
        LatheProduct product = product();
        // No capacity check here: tryStart made sure the output was empty and the scrap slot had
        // room, and the selection cannot change mid-cycle.
        mergeInto(SLOT_OUTPUT, new ItemStack(product.outputItem()), 1);
        if (product.scrapCount() > 0) {
            mergeInto(SLOT_SCRAP, new ItemStack(NavItems.IRON.get()), product.scrapCount());
        }
        progress = 0;
        running = false;
        syncAndSave();
    }

    /**
     * An empty slot takes up to the item's stack limit; otherwise the item and its tags must match
     * and the total must stay within the limit.
     */
    private boolean canAccept(int slot, ItemStack stack, int count) {
        ItemStack cur = items.get(slot);
        if (cur.m_41619_()) return count <= stack.m_41741_();
        if (!ItemStack.m_150942_(cur, stack)) return false;
        return cur.m_41613_() + count <= cur.m_41741_();
    }

    /**
     * Adds without any limit check; callers must confirm room with canAccept first.
     */
    private void mergeInto(int slot, ItemStack proto, int count) {
        ItemStack cur = items.get(slot);
        if (cur.m_41619_()) {
            ItemStack copy = proto.m_41777_();
            copy.m_41764_(count);
            items.set(slot, copy);
        } else {
            cur.m_41769_(count);
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                // Drops copies and leaves the list unchanged; a bar already consumed by a running
                // cycle is not in the list.
                Block.m_49840_(level, pos, stack.m_41777_());
            }
        }
    }

    // ----------------------------------------------------------------- sync ---

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    private void syncAndSave() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        m_6596_();
        BlockState state = f_58857_.m_8055_(f_58858_);
        // The same state is passed as old and new, so only a block-entity update is sent; flag 2
        // sends it to clients.
        f_58857_.m_7260_(f_58858_, state, state, 2);
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Selected", selectedProduct);
        tag.m_128405_("Progress", progress);
        tag.m_128379_("Running", running);
        tag.m_128379_("Active", active);
        tag.m_128405_("RunToken", runToken);
        tag.m_128405_("Energy", energy.getEnergyStored());
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first because only non-empty slots are written, so slots that are missing from
        // the tag must end up empty rather than stale.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        selectedProduct = tag.m_128451_("Selected");
        progress = tag.m_128451_("Progress");
        running = tag.m_128471_("Running");
        active = tag.m_128471_("Active");
        runToken = tag.m_128451_("RunToken");
        // set clamps to 0..FE_CAPACITY.
        energy.set(tag.m_128451_("Energy"));
    }

    @Override
    public @NotNull CompoundTag m_5995_() {
        // Carries the mirror flags that are never saved to disk; items and energy are left out.
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Selected", selectedProduct);
        tag.m_128405_("Progress", progress);
        tag.m_128379_("Running", running);
        tag.m_128379_("Active", active);
        tag.m_128405_("RunToken", runToken);
        tag.m_128379_("HasIron", hasIron);
        tag.m_128379_("CanRun", canRun);
        tag.m_128379_("ScrapFull", scrapFull);
        tag.m_128379_("OutOfEnergy", outOfEnergy);
        tag.m_128379_("HasOutput", hasOutput);
        tag.m_128405_("Lit", litCount);
        tag.m_128379_("GlassOpen", glassOpen);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Reads back exactly the keys written by m_5995_; missing keys come back as 0 or false.
        selectedProduct = tag.m_128451_("Selected");
        progress = tag.m_128451_("Progress");
        running = tag.m_128471_("Running");
        active = tag.m_128471_("Active");
        runToken = tag.m_128451_("RunToken");
        hasIron = tag.m_128471_("HasIron");
        canRun = tag.m_128471_("CanRun");
        scrapFull = tag.m_128471_("ScrapFull");
        outOfEnergy = tag.m_128471_("OutOfEnergy");
        hasOutput = tag.m_128471_("HasOutput");
        litCount = tag.m_128451_("Lit");
        glassOpen = tag.m_128471_("GlassOpen");
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from m_5995_, so both update paths carry the same keys.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) handleUpdateTag(tag);
    }

    // -------------------------------------------------- geckolib ------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "lathe", 0, state -> {
            if (running) {
                // Restart the run animation once per cycle, then hold it until the cycle ends.
                if (lastAnimToken != runToken) {
                    // A play-and-hold animation stays on its last frame, so it has to be reset for
                    // each new cycle to play again.
                    state.getController().forceAnimationReset();
                    lastAnimToken = runToken;
                }
                state.setAnimation(ANIM_RUN);
                return PlayState.CONTINUE;
            }
            lastAnimToken = -1;
            // A finished workpiece waiting in the output slot keeps the hold pose.
            if (hasOutput) {
                state.setAnimation(ANIM_HOLD);
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        // Glass doors, an independent controller so the spin above is untouched.
        // Once open it must close with a one-shot instead of going dormant, otherwise the
        // rest pose would snap it shut in a single frame.
        controllers.add(new AnimationController<>(this, "glass", 0, state -> {
            if (glassOpen) {
                // The latch is never cleared, so every close after the first open plays the
                // one-shot close.
                glassBeenOpen = true;
                state.setAnimation(ANIM_GLASS_OPEN);
                return PlayState.CONTINUE;
            }
            if (glassBeenOpen) {
                state.setAnimation(ANIM_GLASS_CLOSE);
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ----------------------------------------------------- capability ---------

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        // A null side is not the intake face, so it gets the take port.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCapability(side).cast();
        return super.getCapability(cap, side);
    }

    /** The energy buffer capability. */
    public LazyOptional<IEnergyStorage> energyCapability() {
        return energyCap;
    }

    /** The intake face only accepts iron ingots into the input slot; every other face
     *  only hands out the output and scrap slots. */
    public LazyOptional<IItemHandler> itemCapability(@Nullable Direction side) {
        return side == intakeSide() ? feedPort : takePort;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
        feedPort.invalidate();
        takePort.invalidate();
    }

    /** The face opposite the block's facing. */
    private Direction intakeSide() {
        // The back face, the one opposite the horizontal facing.
        return m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_).m_122424_();
    }

    private final LazyOptional<IItemHandler> feedPort =
            LazyOptional.of(() -> new LathePort(true));
    private final LazyOptional<IItemHandler> takePort =
            LazyOptional.of(() -> new LathePort(false));

    /** One face of the lathe, seen as exactly the slots it is allowed to reach.
     *  It works directly on the machine's own item list, so GUI and automation share one set of stacks. */
    private final class LathePort implements IItemHandler {

        /** true = input slot; false = output and scrap slots. */
        private final boolean feeding;
        /**
         * Maps this port's slot index to a machine slot; an index outside the array throws.
         */
        private final int[] reachable;

        LathePort(boolean feeding) {
            this.feeding = feeding;
            this.reachable = feeding ? new int[] { SLOT_INPUT } : new int[] { SLOT_OUTPUT, SLOT_SCRAP };
        }

        @Override public int getSlots() { return reachable.length; }

        @Override public @NotNull ItemStack getStackInSlot(int slot) {
            return items.get(reachable[slot]);
        }

        @Override
        public int getSlotLimit(int slot) {
            // Fixed at 64 whatever the item; insertItem still caps by the item's own stack limit.
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // The intake takes exactly the jobs the machine can start.
            return feeding && stack.m_150930_(Items.f_41913_);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            if (!isItemValid(slot, stack)) return stack;
            int target = reachable[slot];
            ItemStack held = items.get(target);
            // Example: 60 ingots held, limit 64, room 4; offering 10 moves 4 and returns 6.
            int room = Math.min(getSlotLimit(slot), stack.m_41741_()) - held.m_41613_();
            if (!held.m_41619_() && !ItemStack.m_150942_(held, stack)) return stack;
            if (room <= 0) return stack;

            int moved = Math.min(room, stack.m_41613_());
            if (!simulate) {
                if (held.m_41619_()) {
                    ItemStack put = stack.m_41777_();
                    put.m_41764_(moved);
                    items.set(target, put);
                } else {
                    held.m_41769_(moved);
                }
                // Marks dirty only; the next tick's refreshStatus syncs the changed flags.
                m_6596_();
            }
            // The caller's stack is never modified; the remainder is a new stack.
            return moved >= stack.m_41613_() ? ItemStack.f_41583_ : stack.m_41777_().m_41620_(stack.m_41613_() - moved);
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // The intake never gives items back; zero or negative amounts return empty.
            if (feeding || amount <= 0) return ItemStack.f_41583_;
            int target = reachable[slot];
            ItemStack held = items.get(target);
            if (held.m_41619_()) return ItemStack.f_41583_;
            int taken = Math.min(amount, held.m_41613_());
            ItemStack out = held.m_41777_();
            out.m_41764_(taken);
            if (!simulate) {
                held.m_41774_(taken);
                // An emptied stack is replaced by the shared empty stack so the slot reads as
                // empty.
                if (held.m_41619_()) items.set(target, ItemStack.f_41583_);
                // Syncs at once, since emptying the output changes hasOutput and the hold
                // animation.
                syncAndSave();
            }
            return out;
        }
    }

    private final class LatheEnergy extends EnergyStorage {

        LatheEnergy() {
            // Accepts up to the full capacity in one transfer but allows no extraction; only
            // consume drains it.
            super(FE_CAPACITY, FE_CAPACITY, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (received > 0 && !simulate) LatheBlockEntity.this.m_6596_();
            return received;
        }

        void consume(int amount) {
            // Floors at 0 instead of going negative.
            energy = Math.max(0, energy - amount);
        }

        void set(int value) {
            energy = Math.max(0, Math.min(capacity, value));
        }
    }
}
