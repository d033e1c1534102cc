package com.weltanix.vehicle.item;

import com.weltanix.vehicle.block.TireStackBlock;
import com.weltanix.vehicle.block.entity.TireStackBlockEntity;
import com.weltanix.vehicle.entity.ITireType;
import com.weltanix.vehicle.init.NavBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class TireItem extends VehiclePartItem implements ITintable {
    private final ITireType type;

    public TireItem(ITireType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public ITireType tireKind() {
        return type;
    }

    @Override
    public @NotNull InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos clicked = ctx.m_8083_();
        Direction face = ctx.m_43719_();
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();

        BlockState clickedState = level.m_8055_(clicked);

        // Clicking a floor pile adds a tire to the top of the stack.
        if (clickedState.m_60734_() instanceof TireStackBlock ts && !ts.isWall(clickedState)) {
            // Climbs through stacked floor piles so the tire goes on the topmost one, not the one
            // clicked.
            BlockPos top = clicked;
            while (isFloorStack(level, top.m_7494_())) top = top.m_7494_();

            // Add to the topmost pile if it has room, otherwise start a new pile above it.
            if (level.m_7702_(top) instanceof TireStackBlockEntity tbe && tbe.canAdd(this)) {
                // Only the server changes the block entity; both sides consume, and the client
                // reports success so the swing shows.
                if (!level.f_46443_) tbe.addTire(this);
            } else {
                BlockPos placePos = top.m_7494_();
                // Returns before consume, so a blocked spot costs no tire.
                if (!level.m_8055_(placePos).m_247087_()) {
                    return InteractionResult.FAIL;
                }
                if (!level.f_46443_) placePile(level, placePos, Direction.UP);
            }
            consume(stack, player);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Crouching while clicking a horizontal face stands the tire against the wall
        boolean wall = player != null && player.m_36341_() && face.m_122434_().m_122479_();

        BlockPos placePos = clicked.m_121945_(face);
        if (!level.m_8055_(placePos).m_247087_()) {
            return InteractionResult.FAIL;
        }

        if (wall) {
            // A wall stand needs the clicked face itself to be sturdy.
            if (!clickedState.m_60783_(level, clicked, face)) {
                return InteractionResult.FAIL;
            }
        }
        else {
            BlockPos below = placePos.m_7495_();
            // A floor pile may rest on another floor pile even when that pile fails the
            // sturdy-face test.
            if (!isFloorStack(level, below) && !level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                return InteractionResult.FAIL;
            }
        }

        if (!level.f_46443_) {
            // A wall stand faces the clicked face, pointing away from the block it leans on.
            placePile(level, placePos, wall ? face : Direction.UP);
        }
        consume(stack, player);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** True if {@code pos} holds a tire block that is lying flat (floor pile), as opposed to a wall stand-up. */
    private static boolean isFloorStack(Level level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        return s.m_60734_() instanceof TireStackBlock ts && !ts.isWall(s);
    }

    /** Places a tire block at {@code pos}, with the side facing {@code facing}, seeded with this item's tire. */
    private void placePile(Level level, BlockPos pos, Direction facing) {
        BlockState placed = NavBlocks.TIRE_STACK.get().m_49966_()
                .m_61124_(TireStackBlock.FACING, facing);
        level.m_7731_(pos, placed, 3);
        if (level.m_7702_(pos) instanceof TireStackBlockEntity tbe) {
            tbe.addTire(this);
        }
    }

    private static void consume(ItemStack stack, @Nullable Player player) {
        // Creative players keep the tire; with no player it is always consumed.
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
    }
}
