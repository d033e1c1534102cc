package com.weltanix.vehicle.util;

import com.weltanix.vehicle.common.inventory.TrunkInventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class NavInventoryUtil {

    private NavInventoryUtil() {}

    /**
     * Drops the stack as an item entity at the given point.
     */
    public static void dropStack(Level level, double x, double y, double z, ItemStack stack) {
        Containers.m_18992_(level, x, y, z, stack);
    }

    /**
     * Reads back what compartmentIntoTag wrote. A missing key leaves the compartment as it is;
     * otherwise it is cleared first, and saved slots past its size are dropped.
     */
    public static void compartmentFromTag(CompoundTag tag, String key, TrunkInventory compartment) {
        // 9 = list tag
        if (!tag.m_128425_(key, 9)) return;
        compartment.m_6211_();
        // 10 = compound tag
        ListTag slots = tag.m_128437_(key, 10);
        int count = Math.min(slots.size(), compartment.m_6643_());
        for (int i = 0; i < count; i++) {
            compartment.m_6836_(i, ItemStack.m_41712_(slots.m_128728_(i)));
        }
    }

    /**
     * Writes every slot in order, empty ones included, so the list index is the slot index.
     */
    public static void compartmentIntoTag(CompoundTag tag, String key, TrunkInventory compartment) {
        ListTag slots = new ListTag();
        for (int i = 0; i < compartment.m_6643_(); i++) {
            slots.add(compartment.m_8020_(i).m_41739_(new CompoundTag()));
        }
        tag.m_128365_(key, slots);
    }
}
