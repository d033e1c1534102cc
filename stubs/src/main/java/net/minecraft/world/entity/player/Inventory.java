// Stand-in for Minecraft's Inventory: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// 36 main slots (0-8 the hotbar) then the offhand slot (index 36).
public class Inventory implements Container {
    /**
     * There are no armor slots here, so the offhand is index 36 and the size is 37; Minecraft's
     * Inventory has four armor slots and puts the offhand at 40.
     */
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 36;

    public final Player f_35978_;
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(MAIN_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack getSelected() { return items.get(selected); }

    /** Adds into matching stacks, then empty slots; true when the stack was used up. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Stacking tries slots 0 to 35 in order, unlike Minecraft, which first tries the selected
        // slot and the offhand.
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            ItemStack cur = items.get(i);
            if (cur.m_41619_() || !ItemStack.m_150942_(cur, stack)) continue;
            int n = Math.min(stack.m_41613_(), Math.min(cur.m_41741_(), getMaxStackSize()) - cur.m_41613_());
            if (n <= 0) continue;
            cur.m_41769_(n);
            stack.m_41774_(n);
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            int n = Math.min(stack.m_41613_(), stack.m_41741_());
            items.set(i, stack.m_41620_(n));
        }
        return stack.m_41619_();
    }

    @Override
    public int m_6643_() { return MAIN_SIZE + 1; }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return offhand.get(0).m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot == OFFHAND_SLOT) return offhand.get(0);
        return slot >= 0 && slot < MAIN_SIZE ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack cur = m_8020_(slot);
        if (cur.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = cur.m_41620_(amount);
        if (cur.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack cur = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return cur;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot == OFFHAND_SLOT) offhand.set(0, stack);
        else if (slot >= 0 && slot < MAIN_SIZE) items.set(slot, stack);
    }

    /**
     * This method is empty here, unlike Minecraft, whose Inventory counts each change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) { return player == f_35978_ && f_35978_.m_6084_(); }

    @Override
    public void m_6211_() {
        items.clear();
        offhand.clear();
    }
}
