package com.weltanix.vehicle.block.lift;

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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * The shared part block for the open-floor lift tiers. The render shape is
 * <em>invisible</em>: the master {@link AbstractPadLiftBlock} draws the lot.
 * The shape is the pad shape. Right-clicks are routed to the master, located
 * by {@link #findMaster} from the part's {@code facing}.
 */
public abstract class AbstractPadLiftPartBlock extends HorizontalDirectionalBlock {

    /**
     * Parts default to NORTH. The master's placement sets them to its own facing.
     */
    protected AbstractPadLiftPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    // ---- Contracts ---------------------------------------------------------

    /** This tier's footprint, used to locate the master. */
    protected abstract LiftFootprint footprint();

    /** The registered master block this part belongs to. */
    protected abstract Block masterBlock();

    /** Pad block the lift reverts to when dismantled. */
    protected abstract Block padBlock();

    /** Shape of this part block. */
    public abstract VoxelShape padShape();

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The stored facing is the part's only link back to its master.
        builder.m_61104_(f_54117_);
    }

    @NotNull
    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        // Parts draw nothing. The master renders the whole lift.
        return RenderShape.INVISIBLE;
    }

    @NotNull
    @Override
    public VoxelShape m_5940_(BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext ctx) {
        // Collision follows the pad shape of the tier.
        return padShape();
    }

    @Nullable
    protected BlockPos findMaster(LevelReader level, BlockPos pos, Direction facing) {
        // This returns null when no master is found, and callers then do nothing.
        return footprint().findMaster(level, pos, facing, masterBlock(), f_54117_);
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        BlockState newState, boolean moved) {
        // These are the same guards as the master: a real block change, server side only, and no
        // dismantle already running.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            Direction facing = state.m_61143_(f_54117_);
            BlockPos master = findMaster(level, pos, facing);
            // A part without a master is removed on its own, with no dismantle.
            if (master != null) {
                // Breaking any part dismantles the lift from its master.
                LiftDismantle.revert(level, master, facing, footprint(), padBlock(), pos);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // A click on a part is forwarded to the master.
        BlockPos master = findMaster(level, pos, state.m_61143_(f_54117_));
        if (master != null) {
            BlockState masterState = level.m_8055_(master);
            // The block at the found position is checked again before forwarding, so no other
            // block receives the click.
            if (masterState.m_60713_(masterBlock())) {
                // The hit is retargeted to the master position, keeping location, direction and
                // inside flag, so the master handles it as a click on itself.
                return masterState.m_60664_(level, player, hand,
                        new BlockHitResult(hit.m_82450_(), hit.m_82434_(), master, hit.m_82436_()));
            }
        }
        // With no master found, the click is passed on.
        return InteractionResult.PASS;
    }
}
