package com.weltanix.vehicle.inventory.container;

import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.init.NavContainers;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

/**
 * The Lathe's container: an input slot, an output slot, a scrap slot, and a read-only fabrication data block synced
 * to the screen. Slot stacks are forwarded to the lathe's items, and shift-click routing keeps round-trips
 * into the machine (player inventory &rarr; input slot) separate from extraction (machine &rarr; player inventory).
 */
public class LatheMenu extends AbstractContainerMenu {

    public static final int SLOT_INPUT  = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_SCRAP  = 2;
    private static final int MACHINE_SLOTS = 3;

    // ContainerData indices (the read-only fabrication readout exposed to the screen).
    public static final int DATA_PROGRESS   = 0; // ticks into the current cycle
    /**
     * The server always sends 200 here, so the screen's progress fraction is progress / 200.
     */
    public static final int DATA_TOTAL      = 1; // ticks per cycle (for the progress-bar fraction)
    public static final int DATA_SELECTED   = 2; // selected product index
    public static final int DATA_RUNNING    = 3; // 0/1 running
    public static final int DATA_ACTIVE     = 4; // 0/1 active
    public static final int DATA_HASOUTPUT  = 5; // 0/1 has output
    /**
     * Example: 20000 stored goes as low 20000 and high 0; the high half is used only above 65535.
     */
    public static final int DATA_ENERGY_LO  = 6; // energy stored, low 16 bits (32-bit split across two unsigned shorts)
    public static final int DATA_ENERGY_HI  = 7; // energy stored, high 16 bits
    private static final int DATA_COUNT = 8;

    @Nullable private final LatheBlockEntity lathe;
    private final Container container;
    private final net.minecraft.world.inventory.ContainerData data;

    /**
     * Server-side: pass the lathe. Client-side (via {@link #fromNetwork}): the lathe found at the sent position, or
     * null. Slot stacks are forwarded to the lathe through a {@link Container} sized {@value #MACHINE_SLOTS}.
     */
    public LatheMenu(int windowId, Inventory playerInv, @Nullable LatheBlockEntity lathe) {
        super(NavContainers.LATHE.get(), windowId);
        this.lathe = lathe;
        this.container = new BackedContainer();
        // The server shows live lathe values; the client starts with zeroed storage that sync
        // fills in.
        boolean server = lathe != null && lathe.m_58904_() != null && !lathe.m_58904_().m_5776_();
        this.data = server ? new LatheData() : new SimpleContainerData(DATA_COUNT);
        this.m_38884_(data);

        // ---- lathe slots: input | output | scrap ----
        this.m_38897_(new Slot(container, SLOT_INPUT, 44, 35) {
            // The input slot accepts only this single item type; any other stack is refused,
            // including by shift-click.
            @Override public boolean m_5857_(@NotNull ItemStack stack) { return stack.m_150930_(Items.f_41913_); }
        });
        // Output holds one item at a time; scrap takes up to 64. Neither accepts placed items.
        this.m_38897_(new OutputSlot(container, SLOT_OUTPUT, 116, 26, 1)); // output, one at a time
        this.m_38897_(new OutputSlot(container, SLOT_SCRAP, 116, 44, 64));

        // ---- player inventory + hotbar ----
        int invX = 8;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.m_38897_(new Slot(playerInv, c + r * 9 + 9, invX + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            this.m_38897_(new Slot(playerInv, c, invX + c * 18, 142));
        // server-side: tell the lathe a menu is open (paired with onMenuClose in m_6877_)
        if (lathe != null && lathe.m_58904_() != null && !lathe.m_58904_().m_5776_()) lathe.onMenuOpen();
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        super.m_6877_(player);
        // Runs after the base close handling, and only on the server, mirroring the open notice in
        // the constructor.
        if (lathe != null && lathe.m_58904_() != null && !lathe.m_58904_().m_5776_()) lathe.onMenuClose();
    }

    /** Client-side factory. */
    public static LatheMenu fromNetwork(int windowId, Inventory inv, FriendlyByteBuf data) {
        BlockPos pos = data.m_130135_();
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        // Any other block entity at the position leaves the lathe null, and the menu then reports
        // itself invalid so it closes.
        return new LatheMenu(windowId, inv, be instanceof LatheBlockEntity l ? l : null);
    }

    @Nullable public LatheBlockEntity lathe() { return lathe; }

    // ---- fabrication readout (all from the synced ContainerData) ----
    public int     progress()  { return data.m_6413_(DATA_PROGRESS); }
    /**
     * At least 1 so the progress fraction never divides by zero while the client still holds
     * unsynced zeros.
     */
    public int     total()     { return Math.max(1, data.m_6413_(DATA_TOTAL)); }
    public int     selected()  { return data.m_6413_(DATA_SELECTED); }
    public boolean running()   { return data.m_6413_(DATA_RUNNING) != 0; }
    public boolean active()    { return data.m_6413_(DATA_ACTIVE) != 0; }
    public boolean hasOutput() { return data.m_6413_(DATA_HASOUTPUT) != 0; }
    /**
     * Each half is masked with 0xFFFF before joining, so a sign-extended half still rebuilds the
     * right value.
     */
    public int     energy() { return (data.m_6413_(DATA_ENERGY_HI) & 0xFFFF) << 16 | (data.m_6413_(DATA_ENERGY_LO) & 0xFFFF); }
    public int     energyCapacity() { return 20000; }
    /**
     * Capped at 1 so an amount above the capacity shown here cannot overfill the gauge.
     */
    public float   energyFraction() { return Math.min(1f, energy() / (float) energyCapacity()); }
    /** True when the machine is not running and holds no output. */
    public boolean idle()      { return !running() && !hasOutput(); }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        if (lathe == null || lathe.m_58901_()) return false;
        return player.m_20275_(lathe.m_58899_().m_123341_() + 0.5,
                lathe.m_58899_().m_123342_() + 0.5,
                lathe.m_58899_().m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int slotIndex) {
        Slot slot = this.f_38839_.get(slotIndex);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Slots 0..2 (input, output, scrap) all count as machine slots and are emptied into the
        // player inventory.
        if (slotIndex < MACHINE_SLOTS) {
            // machine (incl. scrap) -> player: from the machine slots back into the player inventory.
            if (!m_38903_(stack, MACHINE_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // player -> machine: route into the input slot (the slot gates what it accepts).
            if (!m_38903_(stack, SLOT_INPUT, SLOT_OUTPUT, false)) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    /**
     * An output slot the player can take from but never place into, with a capped max stack size (e.g. 1 for the
     * output, 64 for the scrap).
     */
    private static class OutputSlot extends Slot {
        private final int maxStack;
        OutputSlot(Container container, int index, int x, int y, int maxStack) {
            super(container, index, x, y);
            this.maxStack = maxStack;
        }
        @Override public boolean m_5857_(@NotNull ItemStack stack) { return false; }
        @Override public int m_6641_() { return maxStack; }
    }

    // ---- backing container that forwards every slot op to the lathe ----
    private final class BackedContainer implements Container {
        @Override public int m_6643_() { return MACHINE_SLOTS; }
        @Override public boolean m_7983_() {
            if (lathe == null) return true;
            // Checks every stack the lathe holds, which need not be the same number as the three
            // slots shown here.
            for (ItemStack s : lathe.items()) if (!s.m_41619_()) return false;
            return true;
        }
        @Override public @NotNull ItemStack m_8020_(int i) {
            return lathe == null ? ItemStack.f_41583_ : lathe.getItem(i);
        }
        @Override public @NotNull ItemStack m_7407_(int i, int count) {
            if (lathe == null) return ItemStack.f_41583_;
            ItemStack cur = lathe.getItem(i);
            if (cur.m_41619_()) return ItemStack.f_41583_;
            // Shrinks the lathe's stack in place, then writes it back so the change goes through
            // the lathe's setter.
            ItemStack taken = cur.m_41620_(count);
            lathe.setItem(i, cur);
            return taken;
        }
        @Override public @NotNull ItemStack m_8016_(int i) {
            if (lathe == null) return ItemStack.f_41583_;
            ItemStack s = lathe.getItem(i);
            lathe.setItem(i, ItemStack.f_41583_);
            return s;
        }
        @Override public void m_6836_(int i, @NotNull ItemStack stack) {
            if (lathe != null) lathe.setItem(i, stack);
        }
        @Override public void m_6596_() { if (lathe != null) lathe.m_6596_(); }
        @Override public boolean m_6542_(@NotNull Player player) { return true; }
        @Override public void m_6211_() {
            if (lathe == null) return;
            // Clears only the three slots shown here, one by one through the lathe's setter.
            for (int i = 0; i < MACHINE_SLOTS; i++) lathe.setItem(i, ItemStack.f_41583_);
        }
    }

    // ---- live fabrication readout, pushed to the screen via synced ContainerData ----
    private final class LatheData implements net.minecraft.world.inventory.ContainerData {
        @Override public int m_6413_(int index) {
            if (lathe == null) return 0;
            return switch (index) {
                case DATA_PROGRESS  -> lathe.progress();
                case DATA_TOTAL     -> LatheBlockEntity.TOTAL_TICKS;
                case DATA_SELECTED  -> lathe.selectedProduct();
                case DATA_RUNNING   -> lathe.isRunning() ? 1 : 0;
                case DATA_ACTIVE    -> lathe.isActive() ? 1 : 0;
                case DATA_HASOUTPUT -> lathe.hasOutput() ? 1 : 0;
                // Stored energy is read separately for each half, so a value that changes between
                // the two reads can be rebuilt from halves of different moments.
                case DATA_ENERGY_LO -> lathe.getEnergyStored() & 0xFFFF;
                case DATA_ENERGY_HI -> (lathe.getEnergyStored() >>> 16) & 0xFFFF;
                default -> 0;
            };
        }
        @Override public void m_8050_(int index, int value) {}
        @Override public int m_6499_() { return DATA_COUNT; }
    }
}
