package com.weltanix.vehicle.inventory.container;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.init.NavContainers;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Container for {@link com.weltanix.vehicle.block.entity.RefineryBlockEntity}. Holds only the
 * player inventory and hotbar; the refinery has no item slots.
 *
 * <p><b>State sync</b>: tank levels, enabled flag, cycle progress, rubber and energy are sent
 * through a {@link ContainerData}. On the server it reads the block entity's getters live on
 * every broadcast; on the client a {@link SimpleContainerData} receives the synced values.
 * Energy is split into two 16-bit halves.
 */
public class RefineryMenu extends AbstractContainerMenu {

    /** {@link ContainerData} indices shared with the screen. */
    public static final int DATA_CRUDE = 0;
    public static final int DATA_OUT   = 1;   // 1..3 = outputs 0..2
    public static final int DATA_ENABLED = 4;
    public static final int DATA_PROGRESS = 5;  // cycle progress, 0..40
    public static final int DATA_RUBBER = 6;    // rubber mB currently held by the block
    public static final int DATA_ENERGY_LO = 7; // energy lower 16 bits
    public static final int DATA_ENERGY_HI = 8; // energy upper 16 bits
    private static final int DATA_COUNT = 9;

    /** {@code null} when no refinery block entity was found at the opened position. */
    @Nullable
    private final RefineryBlockEntity machine;
    private final ContainerData data;

    public RefineryMenu(int windowId, Inventory playerInv, @Nullable RefineryBlockEntity machine) {
        super(NavContainers.REFINERY.get(), windowId);
        this.machine = machine;
        // Only a machine whose level exists and is not client-side gets live reads; a missing
        // machine or level falls through to the client placeholder.
        boolean server = machine != null && machine.m_58904_() != null && !machine.m_58904_().m_5776_();
        // Server: live reads of the BE. Client: known-size placeholder kept fresh by the slot sync.
        this.data = server ? new MachineData() : new SimpleContainerData(DATA_COUNT);
        // Both branches supply DATA_COUNT entries, so the index layout is the same on server and
        // client.
        m_38884_(data);

        // Player inventory (3×9)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9..35 fill the grid; 0..8 are the hotbar below. Row 1, col 2
                // gives index 20 at x=44, y=102.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        // Hotbar
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    /** Client-side factory; reads the refinery position from the buffer. */
    public static RefineryMenu fromNetwork(int windowId, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // Any other block entity, or none, leaves machine null; the menu still opens with zeroed
        // data but is never valid.
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        return new RefineryMenu(windowId, inv, be instanceof RefineryBlockEntity m ? m : null);
    }

    public @Nullable RefineryBlockEntity machine() { return machine; }

    /** Crude tank fill, in mB. */
    public int crude() { return data.m_6413_(DATA_CRUDE); }

    /** Output tank (0..2) fill, in mB. */
    public int output(int floor) { return data.m_6413_(DATA_OUT + floor); }

    /** True while the refinery is enabled. */
    public boolean enabled() { return data.m_6413_(DATA_ENABLED) != 0; }

    /** Rubber (mB) currently held by the block. */
    public int rubber() { return data.m_6413_(DATA_RUBBER); }

    /** Crude fill as a fraction of 16000 mB. */
    public float crudeFraction() { return crude() / 16000.0F; }

    /** Output-tank {@code floor} (0..2) fill as a fraction of 8000 mB. */
    public float outputFraction(int floor) { return output(floor) / 8000.0F; }

    /** Current distill progress as a fraction of the 40-step cycle. */
    public float cycleFraction() { return data.m_6413_(DATA_PROGRESS) / 40.0F; }

    /** Current energy in FE — reassembled from the lo/hi 16-bit halves. */
    public int energy() {
        // Masking keeps each half to 16 bits, so a half read back as negative cannot set the upper
        // bits.
        int lo = data.m_6413_(DATA_ENERGY_LO) & 0xFFFF;
        int hi = data.m_6413_(DATA_ENERGY_HI) & 0xFFFF;
        // 70000 FE arrives as hi=1, lo=4464; (1 << 16) | 4464 = 70000.
        return (hi << 16) | lo;
    }
    /** FE capacity. */
    public int energyCapacity() { return 50_000; }
    /** Energy fraction 0..1 for the HUD bar. */
    public float energyFraction() {
        // Clamped so a store above 50000 still draws a full bar; capacity is a nonzero constant,
        // so there is no division by zero.
        return Math.min(1f, (float) energy() / energyCapacity());
    }

    // Fluid-only — nothing in the container's inventory to shift-move.
    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int slotIndex) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // A null or flagged machine closes the menu before any distance check.
        if (machine == null || machine.m_58901_()) return false;
        BlockPos p = machine.m_58899_();
        // Measured from the block centre, hence +0.5 on each axis, against a fixed limit of 64.
        return player.m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5) <= 64;
    }

    /** Server-side {@link ContainerData} backed by the BE's own int accessors. */
    private final class MachineData implements ContainerData {
        @Override
        public int m_6413_(int index) {
            // With no machine every index reads 0.
            if (machine == null) return 0;
            // Read once per call so both halves come from the same value.
            int energyStored = machine.getEnergyStored();
            return switch (index) {
                case DATA_CRUDE   -> machine.getCrudeTank().getFluidAmount();
                // Indices 1..3 map to output tanks 0..2.
                case DATA_OUT, DATA_OUT + 1, DATA_OUT + 2 -> machine.getOutputTank(index - DATA_OUT).getFluidAmount();
                case DATA_ENABLED -> machine.isEnabled() ? 1 : 0;
                case DATA_PROGRESS -> machine.getCycleProgress();
                // Capped at 32767 so the value stays within the 16-bit range the energy is split
                // for.
                case DATA_RUBBER  -> Math.min(Short.MAX_VALUE, machine.getRubberStored());
                case DATA_ENERGY_LO -> energyStored & 0xFFFF;
                // Unsigned shift, so a high bit is not sign-filled; the mask trims the rest.
                case DATA_ENERGY_HI -> (energyStored >>> 16) & 0xFFFF;
                // Unknown indices read 0 rather than throwing.
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Read-only: values come from the block entity.
        }

        @Override
        public int m_6499_() { return DATA_COUNT; }
    }
}
