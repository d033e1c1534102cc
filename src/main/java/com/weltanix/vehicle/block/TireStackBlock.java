/*
 * Holds a pile of tire items in a TireStackBlockEntity, either standing on the floor (FACING UP by
 * default) or hung on a wall (horizontal FACING). Floor stacks can form columns: a floor stack may
 * rest on another floor stack, and an empty-hand click anywhere in the column takes a tire from
 * the highest block. Removing a floor block drops its tires and removes any floor stack directly
 * above it. The entity provides the tire list and pixel height used for the shape, the drops and
 * the pick-block item.
 */
package com.weltanix.vehicle.block;

import com.weltanix.vehicle.block.entity.TireStackBlockEntity;
import com.weltanix.vehicle.item.TireItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class TireStackBlock extends Block implements EntityBlock {
    /**
     * A horizontal value marks a wall-mounted tire; UP, the default, marks a floor stack.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public TireStackBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(0.6F)
                .m_284180_(MapColor.f_283927_)
                .m_60955_()
                .m_60988_()
                .m_222994_()
        );
        m_49959_(m_49966_().m_61124_(FACING, Direction.UP));
    }

    /** A tire hung on a wall has {@link #FACING} along a horizontal axis. */
    public boolean isWall(BlockState state) {
        return state.m_61143_(FACING).m_122434_().m_122479_();
    }

    @Override
    public @NotNull VoxelShape m_5940_(BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        Direction facing = state.m_61143_(FACING);
        if (facing.m_122434_().m_122479_()) {
            return wallShape(facing);
        }

        // Falls back to 4 pixels when no TireStackBlockEntity is present. Otherwise the entity's
        // heightPx sets the box top, inset 2 pixels on each side.
        int h = 4;
        if (world.m_7702_(pos) instanceof TireStackBlockEntity te) {
            h = te.heightPx();
        }
        return m_49796_(2.0, 0.0, 2.0, 14.0, h, 14.0);
    }

    /** The tire on a wall, protruding out of the face it is mounted on (opposite of {@code facing}). */
    private static VoxelShape wallShape(Direction facing) {
        return switch (facing) {
            case NORTH -> m_49796_(3.0, 2.0, 13.0, 13.0, 14.0, 16.0);
            case SOUTH -> m_49796_(3.0, 2.0, 0.0, 13.0, 14.0, 3.0);
            case WEST -> m_49796_(13.0, 2.0, 3.0, 16.0, 14.0, 13.0);
            case EAST -> m_49796_(0.0, 2.0, 3.0, 3.0, 14.0, 13.0);
            // m_5940_ only calls this for horizontal facings; the fallback repeats the 4-pixel
            // floor box.
            default -> m_49796_(2.0, 0.0, 2.0, 14.0, 4.0, 14.0);
        };
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        ItemStack heldItem = player.m_21120_(handIn);
        // A held TireItem yields PASS, so the click is left to the item rather than removing a
        // tire.
        if (heldItem.m_41720_() instanceof TireItem) return InteractionResult.PASS;

        // Take the top tire off the stack with an empty hand.
        if (heldItem.m_41619_()) {
            // Only the server changes the stack; the client falls through to the sided result.
            if (!world.f_46443_) {
                BlockPos targetPos = pos;

                // If it's a floor stack, find the top of the pillar
                if (!isWall(state)) {
                    // Climbs while the block above is a floor tire stack. For example, clicking
                    // the bottom of a three-high column moves targetPos up twice. The climb stops
                    // at a wall tire or any other block.
                    BlockPos tempPos = targetPos;
                    while (world.m_8055_(tempPos.m_7494_()).m_60734_() instanceof TireStackBlock tb &&
                            !tb.isWall(world.m_8055_(tempPos.m_7494_()))) {
                        tempPos = tempPos.m_7494_();
                    }
                    targetPos = tempPos;
                }

                if (world.m_7702_(targetPos) instanceof TireStackBlockEntity tile && !tile.isEmpty()) {
                    Item removed = tile.removeTop();
                    if (removed != null) {
                        // If m_36356_ returns false, the tire is dropped via m_36176_ instead of
                        // being lost.
                        if (!player.m_36356_(new ItemStack(removed))) {
                            player.m_36176_(new ItemStack(removed), false);
                        }
                    }

                    // An emptied block is removed, so the column shrinks by one; m_6810_ then
                    // finds no tires left to drop.
                    if (tile.isEmpty()) world.m_7471_(targetPos, false);
                }
            }
            return InteractionResult.m_19078_(world.f_46443_);
        }

        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving) {
        // A change to another state of this same block, such as a new FACING, keeps the entity and
        // drops nothing.
        if (state.m_60713_(newState.m_60734_())) return;

        // Drop all the tires the stack held.
        if (level.m_7702_(pos) instanceof TireStackBlockEntity te) {
            // Each stored tire becomes its own one-item stack.
            for (Item t : te.getTires()) Block.m_49840_(level, pos, new ItemStack(t));
        }

        super.m_6810_(state, level, pos, newState, isMoving);

        // A floor stack above depends on this one for support, so it is removed as well; its own
        // tires are handled by its own m_6810_.
        if (!isWall(state)) {
            BlockState above = level.m_8055_(pos.m_7494_());
            if (above.m_60734_() instanceof TireStackBlock tb && !tb.isWall(above)) {
                level.m_7471_(pos.m_7494_(), false);
            }
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader world, BlockPos pos) {
        if (isWall(state)) {
            Direction facing = state.m_61143_(FACING);
            // A wall tire needs the face of the block behind it to be sturdy. For FACING NORTH,
            // the block checked is the one to the south, on its NORTH face.
            BlockPos supportPos = pos.m_121945_(facing.m_122424_());
            return world.m_8055_(supportPos).m_60783_(world, supportPos, facing);
        }

        BlockPos below = pos.m_7495_();
        BlockState belowState = world.m_8055_(below);
        // Another floor tire stack counts as support whether or not its top face is sturdy, which
        // lets columns form.
        if (belowState.m_60734_() instanceof TireStackBlock tb && !tb.isWall(belowState)) {
            return true;
        }
        return belowState.m_60783_(world, below, Direction.UP);
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean isMoving) {
        super.m_6861_(state, world, pos, neighbor, neighborPos, isMoving);
        // Rechecks survival on the server after each neighbour change and breaks the block through
        // m_46961_ with true when the support has gone.
        if (!world.f_46443_ && !m_7898_(state, world, pos)) {
            world.m_46961_(pos, true);
        }
    }

    @Override
    public @NotNull ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        if (level.m_7702_(pos) instanceof TireStackBlockEntity te && !te.isEmpty()) {
            // Pick-block gives the last tire in getTires(), and EMPTY when the stack holds none.
            return new ItemStack(te.getTires().get(te.getTires().size() - 1));
        }
        return ItemStack.f_41583_;
    }

    @Override
    public @NotNull BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new TireStackBlockEntity(blockPos, blockState);
    }
}
