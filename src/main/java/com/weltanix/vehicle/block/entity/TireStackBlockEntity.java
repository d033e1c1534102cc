/*
 * Holds an ordered stack of tire items limited to three slots, where NavItems.TRUCK_BACK_WHEEL
 * fills two slots and any other item fills one. The list is the shared state: addTire does not
 * check capacity, canAdd does, and removeTop takes the last item added. Each change marks the
 * entity and, on the server, pushes it to clients. The list is saved as registry-name strings and
 * rebuilt on load, skipping ids that resolve to null or Items.f_41852_.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavTileEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class TireStackBlockEntity extends SyncedBlockEntityBase {

    public static final int MAX_SLOTS = 3;
    private static final String NBT_TIRES = "Tires";
    /**
     * The order runs bottom to top: index 0 is the first tire added, and the last element is the
     * top.
     */
    private final List<Item> tires = new ArrayList<>();

    public TireStackBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.TIRE_STACK.get(), pos, state);
    }

    /** Slots a tire of this type uses. */
    public static int slots(Item item) {
        return item == NavItems.TRUCK_BACK_WHEEL.get() ? 2 : 1;
    }

    public List<Item> getTires() {
        return tires;
    }

    public boolean isEmpty() {
        return tires.isEmpty();
    }

    public int usedSlots() {
        int s = 0;
        for (Item t : tires) {
            s += slots(t);
        }
        return s;
    }

    /** Render height in pixels, proportional to used slots and clamped to 4..16. */
    public int heightPx() {
        // With two used slots this gives ceil(2 * 16 / 3) = ceil(10.67) = 11 pixels. Zero slots
        // would give 0, but the lower bound raises that to 4, and three slots reach exactly 16.
        return (int) Math.min(16, Math.max(4, Math.ceil(usedSlots() * 16.0 / MAX_SLOTS)));
    }

    public boolean canAdd(Item item) {
        // A truck back wheel (2 slots) fits only while at most one slot is in use, for example a
        // single ordinary tire.
        return usedSlots() + slots(item) <= MAX_SLOTS;
    }

    public void addTire(Item item) {
        tires.add(item);
        changed();
    }

    public Item removeTop() {
        if (tires.isEmpty()) {
            // On an empty stack this returns null without marking the entity changed.
            return null;
        }
        Item removed = tires.remove(tires.size() - 1);
        changed();
        return removed;
    }

    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            pushToClients();
        }
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (Item t : tires) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(t);
            if (id != null) {
                list.add(StringTag.m_129297_(id.toString()));
            }
        }
        tag.m_128365_(NBT_TIRES, list);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        tires.clear();
        ListTag list = tag.m_128437_(NBT_TIRES, 8); // 8 = string tag type
        for (int i = 0; i < list.size(); i++) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(list.m_128778_(i)));
            if (item != null && item != Items.f_41852_) {
                tires.add(item);
            }
        }
    }
}
