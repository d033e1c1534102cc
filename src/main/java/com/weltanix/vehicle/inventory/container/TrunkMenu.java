/*
 * Shows a trunk compartment as rows of nine slots above the player's inventory and hotbar, and
 * moves stacks between the two on shift-click. The constructor adds the compartment slots first,
 * so indices below numRows * 9 are the compartment's. It opens the compartment for the player, and
 * m_6877_ closes it again.
 */
package com.weltanix.vehicle.inventory.container;

import com.weltanix.vehicle.common.inventory.TrunkInventory;
import com.weltanix.vehicle.common.socket.SlotContainer;
import com.weltanix.vehicle.init.NavContainers;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class TrunkMenu extends AbstractContainerMenu {
    private final TrunkInventory compartment;
    private final int numRows;

    public TrunkMenu(int windowId, Inventory playerInventory, TrunkInventory compartment, Player player) {
        super(NavContainers.STORAGE.get(), windowId);
        this.compartment = compartment;
        // Any remainder past a multiple of nine gets no slot; for example, 54 slots give 6 rows.
        this.numRows = compartment.m_6643_() / 9;
        compartment.m_5856_(player);
        // Each row beyond four pushes the player rows down 18 px; 6 rows give 36, so they start at
        // y 139.
        int extraOffset = (numRows - 4) * 18;

        for (int row = 0; row < numRows; ++row) {
            for (int col = 0; col < 9; ++col) {
                m_38897_(new SlotContainer(compartment, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }

        // Main player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + extraOffset));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 161 + extraOffset));
        }
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return compartment.m_6542_(player);
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        int storageEnd = numRows * 9;
        ItemStack stackInSlot = slot.m_7993_();
        ItemStack result = stackInSlot.m_41777_();

        // The compartment fills player slots from the end, while player stacks fill the
        // compartment from its start.
        boolean moved = (index < storageEnd)
                ? m_38903_(stackInSlot, storageEnd, f_38839_.size(), true) // Compartment → Player
                : m_38903_(stackInSlot, 0, storageEnd, false);             // Player → Compartment

        // Returning empty when nothing moved stops the caller from repeating the shift-click.
        if (!moved) return ItemStack.f_41583_;

        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return result;
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        super.m_6877_(player);
        compartment.m_5785_(player);
    }

    public Container compartment() { return compartment; }
}
