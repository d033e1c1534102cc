/*
 * Lets an object attach, remove and query a chest kept under a string slot key.
 */
package com.weltanix.vehicle.common.inventory;

import net.minecraft.world.item.ItemStack;

public interface IChestAttachable {
    void attachChest(String slot, ItemStack stack);
    void removeChest(String slot);
    boolean hasChest(String slot);
}
