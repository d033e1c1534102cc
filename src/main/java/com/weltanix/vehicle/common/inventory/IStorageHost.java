/*
 * Lets a vehicle expose named TrunkInventory compartments, save and load them under one nested
 * tag, and open a compartment's menu for a server player. Saving and loading iterate the map that
 * compartments() returns, so only keys already in it are written or restored. Slot names link all
 * three paths.
 */
package com.weltanix.vehicle.common.inventory;

import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.inventory.container.TrunkMenu;
import com.weltanix.vehicle.util.NavInventoryUtil;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkHooks;

public interface IStorageHost {
    static final String STORAGE_TAG = "Compartimentos";

    Map<String, TrunkInventory> compartments();

    @Nullable
    default TrunkInventory compartment(String slot) {
        return this.compartments().get(slot);
    }

    default void loadCompartments(CompoundTag tag) {
        CompoundTag storage = tag.m_128469_(STORAGE_TAG);
        this.compartments().forEach((key, inv) -> NavInventoryUtil.compartmentFromTag(storage, key, inv));
    }

    default void saveCompartments(CompoundTag tag) {
        CompoundTag storage = new CompoundTag();
        this.compartments().forEach((key, inv) -> NavInventoryUtil.compartmentIntoTag(storage, key, inv));
        tag.m_128365_(STORAGE_TAG, storage);
    }

    static <T extends MotorRig & IStorageHost> void openCompartment(ServerPlayer player, T vehicle, String slot) {
        // An unknown slot does nothing: no menu opens.
        TrunkInventory inventory = ((IStorageHost) vehicle).compartment(slot);
        if (inventory == null) {
            return;
        }
        SimpleMenuProvider provider = new SimpleMenuProvider((id, playerInv, scanned) -> new TrunkMenu(id, playerInv, inventory, scanned), inventory.getDisplayName());
        // Writes vehicle.m_19879_() and then the slot name. Whatever reads this buffer must read
        // the two values in that same order.
        NetworkHooks.openScreen(player, provider, buffer -> {
            buffer.m_130130_(vehicle.m_19879_());
            buffer.m_130070_(slot);
        });
    }
}
