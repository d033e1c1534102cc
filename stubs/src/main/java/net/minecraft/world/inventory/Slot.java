// Stand-in for Minecraft's Slot: plain, just enough for this mod to run without the game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * It has no index field, while Minecraft's Slot carries one, set when a menu adds it.
 */
public class Slot {
    private final int slot;
    public final Container container;
    public int f_40220_;
    public int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public boolean m_5857_(ItemStack stack) { return container.canPlaceItem(slot, stack); }

    public ItemStack m_7993_() { return container.m_8020_(slot); }

    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() { container.m_6596_(); }

    public int m_6641_() { return container.getMaxStackSize(); }

    public int getMaxStackSize(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    public ItemStack remove(int amount) { return container.m_7407_(slot, amount); }

    public boolean m_8010_(Player player) { return true; }

    public boolean m_6659_() { return true; }

    public void onTake(Player player, ItemStack stack) { m_6654_(); }
}
