/*
 * Tests a trailer's storage through `TrunkMenu`. Interacting with the trailer opens a menu on the
 * server and on the client, and opens a `TrunkScreen`. Quick-move clicks then move stacks between
 * the player's hotbar and the compartment, and the client menu is checked to see the same
 * contents. The trailer is saved and loaded into a new entity, a filtered `TrunkInventory` refuses
 * an item it does not accept, and discarding the trailer closes its open menu.
 */
package com.weltanix.vehicle.rigs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.client.screen.TrunkScreen;
import com.weltanix.vehicle.common.inventory.TrunkInventory;
import com.weltanix.vehicle.entity.vehicle.NavTrailerEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.inventory.container.TrunkMenu;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A rig's storage compartment opens as a TrunkMenu on both sides and keeps its items. */
class TrunkStorageTest {

    /**
     * Closing the client screen keeps a `TrunkScreen` from one test out of the next.
     */
    @AfterEach
    void closeScreen() {
        Minecraft.m_91087_().m_91152_(null);
    }

    @Test
    void rightClickOpensTheCompartmentWhichMovesAndKeepsItems() {
        ExampleHost host = ExampleHost.start();
        RigWorld.floor(host, 8);
        ServerPlayer player = host.serverPlayer;
        NavTrailerEntity trailer = RigWorld.spawn(host, NavEntities.NAV_TRAILER.get(), 0.5, 64, 4.5, 0.0F);
        host.tick();

        player.interactOn(trailer, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        TrunkMenu menu = assertInstanceOf(TrunkMenu.class, player.f_36096_);
        TrunkMenu clientMenu = assertInstanceOf(TrunkMenu.class, host.player.f_36096_);
        assertInstanceOf(TrunkScreen.class, host.minecraft.f_91080_);
        assertEquals(trailer.m_6643_(), clientMenu.compartment().m_6643_());
        int storage = trailer.m_6643_();
        // The compartment's slots come first and the 36 player slots follow them. In this layout
        // `storage + 27` is hotbar slot 0 and `storage + 35` is hotbar slot 8.
        assertEquals(storage + 36, menu.f_38839_.size());

        // Shift-click a hotbar stack into the trailer, then back out.
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42416_, 10));
        // The 10 ingots from hotbar slot 0 land in compartment slot 0, and the client menu shows
        // the same count.
        menu.m_150399_(storage + 27, 0, ClickType.QUICK_MOVE, player);
        assertEquals(10, trailer.m_8020_(0).m_41613_());
        assertTrue(player.m_150109_().m_8020_(0).m_41619_());
        assertEquals(10, clientMenu.getSlot(0).m_7993_().m_41613_());
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42416_, 5));
        // The 5 from hotbar slot 1 join compartment slot 0 to make 15. Quick-moving slot 0 then
        // empties the compartment, and the 15 end up in hotbar slot 8.
        menu.m_150399_(storage + 28, 0, ClickType.QUICK_MOVE, player);
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(trailer.m_7983_());
        assertEquals(15, player.m_150109_().m_8020_(8).m_41613_(), "back into the last hotbar slot first");

        // Items saved with the trailer come back in a loaded one.
        menu.m_150399_(storage + 35, 0, ClickType.QUICK_MOVE, player);
        // After this call, both sides are back on their own inventory menus.
        player.m_6915_();
        assertSame(player.inventoryMenu, player.f_36096_);
        assertSame(host.player.inventoryMenu, host.player.f_36096_);
        // The saved data is loaded into a new trailer that is never added to the level, so the 15
        // ingots can only come from the tag.
        CompoundTag saved = trailer.saveWithoutId(new CompoundTag());
        NavTrailerEntity loaded = NavEntities.NAV_TRAILER.get().m_20615_(host.serverLevel);
        loaded.load(saved);
        assertEquals(15, loaded.m_8020_(0).m_41613_());
        assertEquals(Items.f_42416_, loaded.m_8020_(0).m_41720_());
    }

    @Test
    void compartmentRulesHold() {
        ExampleHost host = ExampleHost.start();
        RigWorld.floor(host, 8);
        ServerPlayer player = host.serverPlayer;
        NavTrailerEntity trailer = RigWorld.spawn(host, NavEntities.NAV_TRAILER.get(), 0.5, 64, 4.5, 0.0F);
        host.tick();

        // A compartment slot refuses what its compartment does not accept.
        TrunkInventory ingotsOnly = new TrunkInventory(trailer, Component.m_237113_("Ingots"), 1,
                stack -> stack.m_41720_() == Items.f_42416_);
        // A menu with container id 7 is built by hand over a one-slot compartment whose filter
        // accepts only `Items.f_42416_`.
        TrunkMenu filtered = new TrunkMenu(7, player.m_150109_(), ingotsOnly, player);
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_41913_, 3));
        // The 3 items of another kind stay in hotbar slot 0, and the compartment stays empty.
        filtered.m_150399_(9 + 27, 0, ClickType.QUICK_MOVE, player);
        assertTrue(ingotsOnly.m_7983_());
        assertEquals(3, player.m_150109_().m_8020_(0).m_41613_());

        // The open menu closes once the trailer is gone.
        player.interactOn(trailer, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        assertInstanceOf(TrunkMenu.class, player.f_36096_);
        trailer.discard();
        // One tick lets the server notice the trailer is gone and return the player to the
        // inventory menu.
        host.tick();
        assertSame(player.inventoryMenu, player.f_36096_);
    }
}
