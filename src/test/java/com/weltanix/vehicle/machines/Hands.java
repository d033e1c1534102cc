package com.weltanix.vehicle.machines;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What the player's hand does in these tests: hold a stack, right-click a block face. */
final class Hands {
    private Hands() {}

    /** Right-clicks a face of pos holding stack, facing yaw (0 south, 90 west, 180 north, 270 east). */
    static InteractionResult click(ExampleHost h, ItemStack stack, BlockPos pos, Direction face, float yaw) {
        h.serverPlayer.m_146922_(yaw);
        h.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return h.serverPlayer.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    /** Places stack's block on top of the block at below, as a player facing yaw does. */
    static InteractionResult place(ExampleHost h, ItemStack stack, BlockPos below, float yaw) {
        return click(h, stack, below, Direction.UP, yaw);
    }

    /** Lays an iron floor at y 63 from (x0, z0) to (x1, z1), so blocks go at y 64. */
    static void floor(ExampleHost h, int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) h.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_50075_.m_49966_());
        }
    }

    /** How many of item the server player carries. */
    static int count(ExampleHost h, Item item) {
        int n = 0;
        for (ItemStack s : h.serverPlayer.m_150109_().items) if (s.m_41720_() == item) n += s.m_41613_();
        return n;
    }

    static ItemStack held(ExampleHost h) {
        return h.serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
    }
}
