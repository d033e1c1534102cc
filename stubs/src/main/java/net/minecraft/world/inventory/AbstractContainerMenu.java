// Stand-in for Minecraft's AbstractContainerMenu: plain, just enough for this mod to run without the game.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Slots, data slots and the clicks a player makes on them. A server menu may be linked to its
// client menu (linkRemote); broadcastChanges then copies slot stacks and data values across.
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    private AbstractContainerMenu remote;

    /**
     * The containerId is dropped here, while Minecraft keeps it as the menu's id.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    /**
     * Gives null for a menu built without a type, as InventoryMenu is, where Minecraft throws
     * UnsupportedOperationException.
     */
    public MenuType<?> getType() { return menuType; }

    /**
     * The slot gets no index here, unlike Minecraft, which sets it to the slot's place in the
     * list.
     */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) { dataSlots.add(data); }

    public Slot getSlot(int index) { return f_38839_.get(index); }

    public abstract ItemStack m_7648_(Player player, int slotIndex);

    public abstract boolean m_6875_(Player player);

    /** Closing: the carried stack goes back to the player. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_36356_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    // ---- data slots ----

    private int dataCount() {
        int n = 0;
        for (ContainerData d : dataSlots) n += d.m_6499_();
        return n;
    }

    public int getData(int id) {
        for (ContainerData d : dataSlots) {
            if (id < d.m_6499_()) return d.m_6413_(id);
            id -= d.m_6499_();
        }
        throw new IndexOutOfBoundsException();
    }

    public void setData(int id, int value) {
        for (ContainerData d : dataSlots) {
            if (id < d.m_6499_()) {
                d.m_8050_(id, value);
                return;
            }
            id -= d.m_6499_();
        }
    }

    // ---- server/client link ----

    public void linkRemote(AbstractContainerMenu clientMenu) {
        this.remote = clientMenu;
        broadcastChanges();
    }

    /** Copies changed slot stacks, the carried stack and the data values to the linked client menu. */
    public void broadcastChanges() {
        // Minecraft sends changes as packets through the menu's synchronizer, but this stub writes
        // straight into a linked menu and does nothing when none is linked.
        if (remote == null) return;
        int n = Math.min(f_38839_.size(), remote.f_38839_.size());
        for (int i = 0; i < n; i++) {
            ItemStack here = f_38839_.get(i).m_7993_();
            Slot there = remote.f_38839_.get(i);
            if (!ItemStack.m_41728_(here, there.m_7993_())) there.m_5852_(here.m_41777_());
        }
        if (!ItemStack.m_41728_(carried, remote.carried)) remote.carried = carried.m_41777_();
        int data = Math.min(dataCount(), remote.dataCount());
        for (int i = 0; i < data; i++) {
            int v = getData(i);
            if (remote.getData(i) != v) remote.setData(i, v);
        }
    }

    // ---- clicks ----

    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (slotId == -999) {
            if (type == ClickType.PICKUP && !carried.m_41619_()) {
                player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                if (button == 0) carried = ItemStack.f_41583_;
            }
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        // CLONE, QUICK_CRAFT and PICKUP_ALL fall to default and do nothing here, though Minecraft
        // handles each of them.
        switch (type) {
            case PICKUP -> pickup(slot, button, player);
            case QUICK_MOVE -> {
                // Minecraft keeps quick-moving while the slot still holds the same item, but this
                // calls it once.
                if (slot.m_8010_(player)) m_7648_(player, slotId);
            }
            case SWAP -> swap(slot, button, player);
            case THROW -> {
                if (carried.m_41619_() && slot.m_6657_() && slot.m_8010_(player)) {
                    ItemStack thrown = slot.remove(button == 0 ? 1 : slot.m_7993_().m_41613_());
                    slot.onTake(player, thrown);
                    player.m_36176_(thrown, true);
                }
            }
            default -> { }
        }
        broadcastChanges();
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int n = Math.min(button == 0 ? carried.m_41613_() : 1, slot.getMaxStackSize(carried));
                slot.m_5852_(carried.m_41620_(n));
            }
            return;
        }
        if (!slot.m_8010_(player)) return;
        if (carried.m_41619_()) {
            int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
            ItemStack taken = slot.remove(n);
            carried = taken;
            slot.onTake(player, taken);
        } else if (slot.m_5857_(carried)) {
            if (ItemStack.m_150942_(inSlot, carried)) {
                int n = Math.min(button == 0 ? carried.m_41613_() : 1, slot.getMaxStackSize(carried) - inSlot.m_41613_());
                if (n > 0) {
                    carried.m_41774_(n);
                    inSlot.m_41769_(n);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.getMaxStackSize(carried)) {
                ItemStack was = inSlot;
                slot.m_5852_(carried);
                carried = was;
            }
        } else if (ItemStack.m_150942_(inSlot, carried)) {
            int n = inSlot.m_41613_();
            if (carried.m_41613_() + n <= carried.m_41741_()) {
                carried.m_41769_(n);
                ItemStack taken = slot.remove(n);
                slot.onTake(player, taken);
            }
        }
    }

    private void swap(Slot slot, int hotbarSlot, Player player) {
        // Button 40, the offhand, is refused here, unlike Minecraft, which swaps with it too.
        if (hotbarSlot < 0 || hotbarSlot >= 9) return;
        ItemStack hot = player.m_150109_().m_8020_(hotbarSlot);
        ItemStack inSlot = slot.m_7993_();
        if (!inSlot.m_41619_() && !slot.m_8010_(player)) return;
        if (!hot.m_41619_() && !slot.m_5857_(hot)) return;
        player.m_150109_().m_6836_(hotbarSlot, inSlot);
        slot.m_5852_(hot);
    }

    /** Moves a stack into slots [start, end): first onto matching stacks, then into an empty slot. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack cur = slot.m_7993_();
                if (cur.m_41619_() || !ItemStack.m_150942_(stack, cur)) continue;
                int max = slot.getMaxStackSize(stack);
                int room = max - cur.m_41613_();
                if (room <= 0) continue;
                int n = Math.min(room, stack.m_41613_());
                stack.m_41774_(n);
                cur.m_41769_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        if (!stack.m_41619_()) {
            for (int k = 0; k < end - start; k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int n = Math.min(stack.m_41613_(), slot.getMaxStackSize(stack));
                slot.m_5852_(stack.m_41620_(n));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
