/*
 * Defines an invisible block that fills one cell of a refinery multiblock and passes work on to
 * the refinery controller. findMaster works backward from the part's own position. For each offset
 * in RefineryBlock.PARTS, rotated by the part's facing through LiftFootprint.rotate, it looks for
 * a REFINERY block with the same facing at the reverse offset. Removing a part and using it both
 * go through that lookup, and each part gets a RefineryPartBlockEntity of its own.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Invisible refinery part: the refinery analogue of {@link VehicleLiftPartBlock}.
 */
public class RefineryPartBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Spans the whole cell, 0 to 16 on every axis, so the part's shape fills its cell even though
     * nothing is rendered.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public RefineryPartBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F)
                .m_60955_()
                .m_60999_());
        // The default facing is NORTH. findMaster only accepts a controller whose facing equals
        // the part's, so a placed part must carry the controller's facing.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public @NotNull VoxelShape m_5940_(BlockState state, @NotNull BlockGetter level,
                                       @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        BlockState newState, boolean moved) {
        // Acts only when the block really changes, m_5776_ is false and no LiftDismantle run is
        // active. That last check keeps parts removed during a running dismantle from starting
        // another revert.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            Direction facing = state.m_61143_(f_54117_);
            BlockPos master = findMaster(level, pos, facing);
            if (master != null) {
                if (level.m_7702_(master) instanceof RefineryBlockEntity refinery) {
                    // Contents are dropped before revertShape runs, so the block entity at master
                    // is read before the shape is reverted.
                    refinery.dropContents(level, master);
                }
                // pos is passed as the removed cell. If findMaster gives null, only this part is
                // removed.
                LiftDismantle.revertShape(level, master, facing,
                        LiftScrewShapes.forMaster(NavBlocks.REFINERY.get()), pos);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new RefineryPartBlockEntity(pos, state);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                              @NotNull BlockPos pos, @NotNull Player player,
                                              @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        BlockPos master = findMaster(level, pos, state.m_61143_(f_54117_));
        if (master == null) return InteractionResult.PASS;
        if (level.m_7702_(master) instanceof RefineryBlockEntity refinery) {
            // The last argument is the part's floor counted from the controller. With master at y
            // = 64 and the part at y = 66, it is 66 - 64 + 1 = 3, and a part level with the
            // controller gets 1.
            return refinery.onUse(level, player, hand, pos.m_123342_() - master.m_123342_() + 1);
        }
        return InteractionResult.PASS;
    }

    /** Resolve a part state to its refinery master controller position, or null. */
    public static @Nullable BlockPos findMaster(LevelReader level, BlockPos pos, Direction facing) {
        // Offsets are tried in PARTS order and the first match wins. The method returns null when
        // no offset leads to a REFINERY block with the same facing.
        for (BlockPos part : RefineryBlock.PARTS) {
            BlockPos rotated = LiftFootprint.rotate(part, facing);
            BlockPos candidate = pos.m_7918_(-rotated.m_123341_(), -rotated.m_123342_(), -rotated.m_123343_());
            BlockState s = level.m_8055_(candidate);
            if (s.m_60713_(NavBlocks.REFINERY.get()) && s.m_61143_(f_54117_) == facing) {
                return candidate;
            }
        }
        return null;
    }
}
