package com.weltanix.vehicle.lifts;

import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.NavPacketHandler;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What a player does in these tests: hold, click blocks, shift-click stacks into the open menu, send messages. */
final class Play {
    private Play() {}

    /** An iron floor under x/z in [x0, x1] x [z0, z1] at y 63 (the world starts empty). */
    static void floor(ExampleHost host, int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) host.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_50075_.m_49966_());
    }

    static void hold(Player player, ItemLike item, int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    /** Right-click the given face of a block with what the player holds. */
    static InteractionResult click(ServerPlayer player, BlockPos pos, Direction face) {
        Vec3 at = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        return player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(at, face, pos, false));
    }

    /** Place the held block on top of {@code below}. */
    static void placeOn(ServerPlayer player, ItemLike item, BlockPos below) {
        hold(player, item, 1);
        click(player, below, Direction.UP);
    }

    /** Put a stack in the player's inventory (rows 9..35) and shift-click it into the open menu as often as it moves. */
    static void shiftIn(ServerPlayer player, Item item, int count) {
        int at = 9;
        while (!player.m_150109_().m_8020_(at).m_41619_() && player.m_150109_().m_8020_(at).m_41720_() != item) at++;
        ItemStack held = player.m_150109_().m_8020_(at);
        if (held.m_41619_()) player.m_150109_().m_6836_(at, new ItemStack(item, count));
        else held.m_41769_(count);
        int slot = player.f_36096_.f_38839_.size() - 36 + at - 9; // menus list inventory rows 9..35 first
        for (int i = 0; i < 16 && !player.m_150109_().m_8020_(at).m_41619_(); i++)
            player.f_36096_.m_150399_(slot, 0, ClickType.QUICK_MOVE, player);
    }

    /** Pick a stack up from the inventory (row 9's first slot, overwritten) and drop all of it on one menu slot. */
    static void put(ServerPlayer player, int menuSlot, Item item, int count) {
        player.m_150109_().m_6836_(9, new ItemStack(item, count));
        int invSlot = player.f_36096_.f_38839_.size() - 36;
        player.f_36096_.m_150399_(invSlot, 0, ClickType.PICKUP, player);
        player.f_36096_.m_150399_(menuSlot, 0, ClickType.PICKUP, player);
    }

    static void send(PacketSpec message) {
        NavPacketHandler.getPlayChannel().dispatchToServer(message);
    }

    static int count(Player player, Item item) {
        int n = 0;
        for (ItemStack s : player.m_150109_().items) if (s.m_41720_() == item) n += s.m_41613_();
        return n;
    }
}
