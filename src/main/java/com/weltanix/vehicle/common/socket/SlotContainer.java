package com.weltanix.vehicle.common.socket;

import com.weltanix.vehicle.common.inventory.TrunkInventory;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * One slot of a vehicle storage compartment. It applies the compartment's item filter, which
 * {@link TrunkInventory} leaves to its callers.
 */
public class SlotContainer extends Slot {
    private final TrunkInventory compartment;

    public SlotContainer(TrunkInventory compartment, int index, int x, int y) {
        super(compartment, index, x, y);
        this.compartment = compartment;
    }

    @Override
    public boolean m_5857_(@NotNull ItemStack stack) {
        // Shift-click moves ask this too, so a refused item stays in the player's inventory.
        return compartment.fitsInCompartment(stack);
    }
}
