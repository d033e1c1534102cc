// Stand-in for Minecraft's Container: plain, just enough for this mod to run without the game.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int slot);

    ItemStack m_7407_(int slot, int amount);

    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);

    void m_6596_();

    boolean m_6542_(Player player);

    /**
     * Abstract in Minecraft; here it empties each slot through m_6836_.
     */
    default void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }

    default int getMaxStackSize() { return 64; }

    default void m_5856_(Player player) {
    }

    default void m_5785_(Player player) {
    }

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
}
