package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.LatheBlockEntity;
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
 * Invisible lathe part: the lathe analogue of {@link RefineryPartBlock}.
 */
public class LathePartBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Full-cube collision for every part, the slab and glass cells included, since the master
     * draws the whole machine.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public LathePartBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F)
                .m_60955_()
                .m_60999_());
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
        // Same guards as the master: a real block change, server side only, and no dismantle
        // already running.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            Direction facing = state.m_61143_(f_54117_);
            BlockPos master = findMaster(level, pos, facing);
            if (master != null) {
                // Contents are dropped before revertShape runs, while the lathe block entity can
                // still be looked up at master.
                if (level.m_7702_(master) instanceof LatheBlockEntity lathe) {
                    lathe.dropContents(level, master);
                }
                LiftDismantle.revertShape(level, master, facing,
                        LiftScrewShapes.forMaster(NavBlocks.LATHE.get()), pos);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new LathePartBlockEntity(pos, state);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                              @NotNull BlockPos pos, @NotNull Player player,
                                              @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        BlockPos master = findMaster(level, pos, state.m_61143_(f_54117_));
        if (master != null) {
            BlockState masterState = level.m_8055_(master);
            if (masterState.m_60713_(NavBlocks.LATHE.get())) {
                // Re-target the hit at the master's cell, so a click on any part opens the same
                // workbench.
                return masterState.m_60664_(level, player, hand,
                        new BlockHitResult(hit.m_82450_(), hit.m_82434_(), master, hit.m_82436_()));
            }
        }
        return InteractionResult.PASS;
    }

    /** Resolve a part state to its lathe master position, or null. */
    public static @Nullable BlockPos findMaster(LevelReader level, BlockPos pos, Direction facing) {
        // Each PARTS offset is tried as if this cell were that part; the first lathe master there
        // with the same facing wins.
        for (LatheBlock.Part part : LatheBlock.PARTS) {
            BlockPos rotated = LiftFootprint.rotate(part.pos(), facing);
            BlockPos candidate = pos.m_7918_(-rotated.m_123341_(), -rotated.m_123342_(), -rotated.m_123343_());
            BlockState s = level.m_8055_(candidate);
            if (s.m_60713_(NavBlocks.LATHE.get()) && s.m_61143_(f_54117_) == facing) {
                return candidate;
            }
        }
        return null;
    }
}
