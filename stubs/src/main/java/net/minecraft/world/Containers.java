// Stand-in for Minecraft's Containers: plain, just enough for this mod to run without the game.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops a stack as an item entity at x, y, z (server side only). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (level.m_5776_() || stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, x, y, z, stack.m_41777_()));
        stack.m_41764_(0);
    }
}
