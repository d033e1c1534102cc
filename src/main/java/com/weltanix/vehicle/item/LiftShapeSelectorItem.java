/*
 * Records clicked block positions as a list of x, y, z compound tags under the stack's "Parts" key
 * and, on a use in air, turns that list into JSON offsets from its last entry. The block use
 * appends to or clears the list and the air use only reads it, so the list persists on the stack
 * between uses, and click order decides which block becomes the origin. Both paths return early
 * when the level's m_5776_ check is true, so the list changes only on the other side. Each result
 * is also sent to the player as a chat message.
 */
package com.weltanix.vehicle.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Right-click on a block adds it to an ordered list of blocks; shift + right-click on a block clears the list.
 * Right-click in air prints the combined JSON of all selected blocks relative to the last selected one (origin).
 *
 * Intended workflow for capturing a VehicleShape:
 *      Click the blocks that make up the shape.
 *      Click the controller block last — it becomes the shape origin.
 *      Right-click in air to bake.
 */

public class LiftShapeSelectorItem extends Item {
    public LiftShapeSelectorItem(Properties props) {
        super(props.m_41487_(1));
    }

    @NotNull
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        // Every outcome is reported to the player, so a use without one passes.
        if (player == null) {
            return InteractionResult.PASS;
        }

        if (ctx.m_43725_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        ItemStack stack = ctx.m_43722_();
        CompoundTag tag = stack.m_41784_();
        BlockPos clicked = ctx.m_8083_();

        if (player.m_6144_()) {
            tag.m_128473_("Parts");
            player.m_213846_(Component.m_237113_("[ShapeSelector] cleared."));
            return InteractionResult.CONSUME;
        }

        // 10 is the compound tag type, so only compound entries are read; a missing key starts an
        // empty list.
        ListTag parts = tag.m_128441_("Parts") ? tag.m_128437_("Parts", 10) : new ListTag();

        // A linear scan for an exact x, y, z match keeps positions unique; a repeat click leaves
        // the list, and so the origin, unchanged.
        for (int i = 0; i < parts.size(); i++) {
            CompoundTag p = parts.m_128728_(i);
            if (p.m_128451_("x") == clicked.m_123341_()
                    && p.m_128451_("y") == clicked.m_123342_()
                    && p.m_128451_("z") == clicked.m_123343_()
            ) {
                player.m_213846_(Component.m_237113_("[ShapeSelector] " + clicked.m_123344_() + " already selected."));
                return InteractionResult.CONSUME;
            }
        }

        // New positions go to the end, so the most recent new click is the origin used when
        // baking.
        parts.add(posTag(clicked.m_123341_(), clicked.m_123342_(), clicked.m_123343_()));
        // Written back because a freshly created list isn't part of the tag until it is put under
        // the key.
        tag.m_128365_("Parts", parts);

        player.m_213846_(Component.m_237113_(
                "[ShapeSelector] added " + clicked.m_123344_() + " — " + parts.size() + " total (last = controller)."
        ));

        return InteractionResult.CONSUME;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19098_(stack);
        }

        CompoundTag tag = stack.m_41783_();

        // Without the key there is nothing to bake, so the player is told and the stack is
        // returned unchanged.
        if (tag == null || !tag.m_128441_("Parts")) {
            player.m_213846_(Component.m_237113_("[ShapeSelector] no selection — click blocks first."));
            return InteractionResultHolder.m_19098_(stack);
        }

        ListTag parts = tag.m_128437_("Parts", 10);
        CompoundTag origin = parts.m_128728_(parts.size() - 1);

        int ox = origin.m_128451_("x");
        int oy = origin.m_128451_("y");
        int oz = origin.m_128451_("z");

        // Example: parts at (10,64,5) then (12,64,5) give
        // {"count":2,"origin_world":[12,64,5],"offsets":[[-2,0,0],[0,0,0]]}; the origin's own
        // offset is always zeros.
        StringBuilder sb = new StringBuilder()
                .append("{\"count\":")
                .append(parts.size())
                .append(",\"origin_world\":[")
                .append(ox)
                .append(",")
                .append(oy)
                .append(",")
                .append(oz)
                .append("]")
                .append(",\"offsets\":[");

        for (int i = 0; i < parts.size(); i++) {
            CompoundTag p = parts.m_128728_(i);
            int dx = p.m_128451_("x") - ox;
            int dy = p.m_128451_("y") - oy;
            int dz = p.m_128451_("z") - oz;
            // Commas go before every entry but the first, keeping the array valid JSON.
            if (i > 0) {
                sb.append(",");
            }

            sb.append("[").append(dx).append(",").append(dy).append(",").append(dz).append("]");
        }

        sb.append("]}");

        String json = sb.toString();
        player.m_213846_(Component.m_237113_(json));
        // Also printed to standard output so the text can be copied from the log.
        System.out.println("[LiftShapeSelector] " + json);
        // The list is not cleared after baking, so it can be printed again or extended with more
        // clicks.
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Builds one entry in the same x, y, z key layout that the duplicate scan and the bake loop
     * read.
     */
    private static CompoundTag posTag(int x, int y, int z) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("x", x);
        t.m_128405_("y", y);
        t.m_128405_("z", z);
        return t;
    }
}
