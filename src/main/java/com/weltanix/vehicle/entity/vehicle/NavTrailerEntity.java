/*
 * A trailer with a single 12-row cargo inventory stored under "Cargo". Players open it through
 * IStorageHost, and other code can use it as a vanilla Container, because each Container method
 * except the player check forwards to that same inventory. Saving and loading let the superclass
 * handle its data first and then write or read the compartments in the same tag.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.google.common.collect.ImmutableMap;
import com.weltanix.vehicle.common.inventory.IStorageHost;
import com.weltanix.vehicle.common.inventory.TrunkInventory;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The full-size trailer: one cargo inventory, also exposed as a vanilla {@link Container}.
 */
public class NavTrailerEntity extends AbstractNavTrailerEntity implements IStorageHost, Container {

    private static final String CARGO_KEY = "Cargo";

    /** Rows in the cargo inventory. */
    private static final int CARGO_ROWS = 12;

    /**
     * Holds exactly one entry under CARGO_KEY. compartments() returns this map and cargo() looks
     * up that key, so the lookup always finds the inventory.
     */
    private final ImmutableMap<String, TrunkInventory> storageMap = ImmutableMap.of(
            CARGO_KEY, new TrunkInventory(this,
                    Component.m_237115_("entity.navsmotorsinc.nav_trailer"), CARGO_ROWS));

    public NavTrailerEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override
    protected void openContents(ServerPlayer player) {
        // Opening the trailer always shows the Cargo compartment, because there is no other
        // compartment to choose.
        IStorageHost.openCompartment(player, this, CARGO_KEY);
    }

    @Override
    public Map<String, TrunkInventory> compartments() { return storageMap; }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Reads the compartment contents from the same tag, after the superclass has restored its
        // own fields.
        loadCompartments(compound);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Writes the compartments after the superclass data, into the same tag that the load reads
        // them back from.
        saveCompartments(compound);
    }

    // ---- Container delegates over the single Cargo inventory -----------------------------------
    private TrunkInventory cargo() { return storageMap.get(CARGO_KEY); }

    /**
     * The Container methods from here on work on the cargo inventory, so a player and any
     * Container user see the same slots and counts.
     */
    @Override
    public int m_6643_() { return cargo().m_6643_(); }

    @Override
    public boolean m_7983_() { return cargo().m_7983_(); }

    @Override
    public @NotNull ItemStack m_8020_(int slot) { return cargo().m_8020_(slot); }

    @Override
    public @NotNull ItemStack m_7407_(int slot, int amount) { return cargo().m_7407_(slot, amount); }

    @Override
    public @NotNull ItemStack m_8016_(int slot) { return cargo().m_8016_(slot); }

    @Override
    public void m_6836_(int slot, @NotNull ItemStack stack) { cargo().m_6836_(slot, stack); }

    @Override
    public void m_6596_() { cargo().m_6596_(); }

    /**
     * Not forwarded to the cargo inventory. A player may use it only while this trailer is alive
     * and within 8 blocks, since 64.0 is compared with the squared distance (8 × 8 = 64).
     */
    @Override
    public boolean m_6542_(@NotNull Player player) { return this.m_6084_() && player.m_20280_(this) <= 64.0D; }

    /**
     * Clearing empties the shared cargo inventory, which also empties what players see in the
     * compartment.
     */
    @Override
    public void m_6211_() { cargo().m_6211_(); }
}
