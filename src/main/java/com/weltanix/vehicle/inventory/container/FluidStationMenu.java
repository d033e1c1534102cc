/*
 * Exposes a Fluid Station to a screen through a menu with no machine slots: only the player's
 * inventory and hotbar, plus a five-value readout. On the server the readout is a MachineData view
 * that reads the station afresh on every query; elsewhere it is a plain SimpleContainerData array,
 * which the sync registered by m_38884_ fills. The accessors decode that array the same way on
 * both sides. fromNetwork reads a block position and looks up the block entity there; anything
 * other than a FluidStationBlockEntity leaves the machine null, and m_6875_ then returns false.
 */
package com.weltanix.vehicle.inventory.container;

import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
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
 * The Fluid Station's container: the player inventory plus a read-only data readout (flow + direction + attached +
 * energy) exposed to the screen.
 */
public class FluidStationMenu extends AbstractContainerMenu {

    public static final int DATA_FLOW = 0;   // 0/1 flow on
    public static final int DATA_DIR = 1;   // flow direction
    public static final int DATA_ATTACHED = 2;   // 0/1 attached
    /**
     * Energy is split into two halves because each synced data value carries only 16 bits.
     */
    public static final int DATA_ENERGY_LO = 3;   // energy stored, low 16 bits
    public static final int DATA_ENERGY_HI = 4;   // energy stored, high 16 bits
    private static final int DATA_COUNT = 5;

    @Nullable private final FluidStationBlockEntity machine;
    private final ContainerData data;

    /** No machine slots; only the data readout is using the menu plumbing. */
    public FluidStationMenu(int windowId, Inventory playerInv, @Nullable FluidStationBlockEntity machine) {
        super(NavContainers.FLUID_STATION.get(), windowId);
        this.machine = machine;

        // Live reads are used only when a machine exists, has a level, and that level is not
        // client-side; a machine without a level also falls back to the plain array.
        boolean server = machine != null && machine.m_58904_() != null && !machine.m_58904_().m_5776_();
        this.data = server ? new MachineData() : new SimpleContainerData(DATA_COUNT);
        this.m_38884_(this.data);

        // No machine slots — just the player inventory + hotbar.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.m_38897_(new Slot(playerInv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            this.m_38897_(new Slot(playerInv, c, 8 + c * 18, 142));
    }

    public static FluidStationMenu fromNetwork(int windowId, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        return new FluidStationMenu(windowId, inv, be instanceof FluidStationBlockEntity m ? m : null);
    }

    @Nullable public FluidStationBlockEntity machine() { return machine; }
    public boolean flowOn()   { return data.m_6413_(DATA_FLOW) != 0; }
    public int     direction() { return data.m_6413_(DATA_DIR); }
    public boolean attached() { return data.m_6413_(DATA_ATTACHED) != 0; }
    /**
     * Rejoins the halves, e.g. 100000 is sent as low 34464 and high 1, and 1 << 16 | 34464 gives
     * 100000 again. Masking keeps each half in 0..65535 even if it arrives negative.
     */
    public int energy() { return (data.m_6413_(DATA_ENERGY_HI) & 0xFFFF) << 16 | (data.m_6413_(DATA_ENERGY_LO) & 0xFFFF); }
    public int energyCapacity() { return 100000; }
    /**
     * Clamped so a store above 100000 still reads as a full bar of 1.0.
     */
    public float energyFraction() { return Math.min(1f, energy() / (float) energyCapacity()); }

    @Override public boolean m_6875_(@NotNull Player player) {
        if (machine == null || machine.m_58901_()) return false;
        BlockPos p = machine.m_58899_();
        // The result of m_20275_ is a squared distance, so 64 means within 8 blocks of the block's
        // centre.
        return player.m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5) <= 64.0;
    }

    /**
     * Shift-click moves nothing, since there are no machine slots to route stacks to or from.
     */
    @Override public @NotNull ItemStack m_7648_(@NotNull Player player, int slotIndex) { return ItemStack.f_41583_; }

    private final class MachineData implements ContainerData {
        @Override public int m_6413_(int index) {
            // With no machine, every index reads 0.
            if (machine == null) return 0;
            int fe = machine.getEnergyStored();
            return switch (index) {
                case DATA_FLOW     -> machine.isFlowOn() ? 1 : 0;
                case DATA_DIR      -> machine.getFlowDir();
                case DATA_ATTACHED -> machine.isAttached() ? 1 : 0;
                case DATA_ENERGY_LO -> fe & 0xFFFF;
                case DATA_ENERGY_HI -> (fe >>> 16) & 0xFFFF;
                default -> 0;
            };
        }
        /**
         * Writes are ignored; values come only from the machine.
         */
        @Override public void m_8050_(int index, int value) {}
        @Override public int m_6499_() { return DATA_COUNT; }
    }
}
