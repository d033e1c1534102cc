/*
 * Defines the master of a five-cell refinery: the master plus four part cells listed in PARTS,
 * each rotated by facing through LiftFootprint.rotate. On placement, m_6402_ writes a
 * REFINERY_PART state that carries the master's facing into each rotated cell. Removing the master
 * drops the block entity's contents before LiftDismantle reverts the shape. Use and ticking are
 * handed to RefineryBlockEntity.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavTileEntities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

// Master block of the refinery. Placing it also places the part blocks listed in PARTS;
// breaking it drops the contents and reverts the structure.
public class RefineryBlock extends HorizontalDirectionalBlock implements EntityBlock {
    // Part cells relative to the master, rotated by facing.
    public static final List<BlockPos> PARTS = List.of(
            new BlockPos(0, -1, 0), new BlockPos(0, 1, 0),
            new BlockPos(0, -1, -1), new BlockPos(0, 0, -1));

    /**
     * A full 16x16x16 cube.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public RefineryBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        // MODEL means the refinery is drawn from its block model, unlike the animated motorcycle
        // lift.
        return RenderShape.MODEL;
    }

    @Override
    @NotNull
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos masterPos, @NotNull BlockState state, @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, masterPos, state, placer, stack);
        // Part cells are written only when level.m_5776_() is false.
        if (level.m_5776_()) return;
        Direction facing = state.m_61143_(f_54117_);
        for (BlockPos part : PARTS) {
            // Before rotation, the parts are the cells below and above the master plus two cells
            // one step toward -z, at the master's level and one below it.
            BlockPos off = LiftFootprint.rotate(part, facing);
            BlockState partState = NavBlocks.REFINERY_PART.get().m_49966_().m_61124_(f_54117_, facing);
            // Flag 3 combines the block-update and client-notify bits. Each part gets the master's
            // facing.
            level.m_7731_(masterPos.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()), partState, 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moved) {
        // Unless a dismantle is already running, drop the contents and revert the structure.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            // Contents are dropped before the revert and before super runs, while the block entity
            // can still be read at pos.
            if (level.m_7702_(pos) instanceof com.weltanix.vehicle.block.entity.RefineryBlockEntity be) {
                be.dropContents(level, pos);
            }
            LiftDismantle.revertShape(level, pos, state.m_61143_(f_54117_),
                    LiftScrewShapes.forMaster(this), pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    // Use is handled by the refinery block entity.
    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                     @NotNull BlockPos pos, @NotNull Player player,
                                     @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof RefineryBlockEntity refinery) {
            // Use is forwarded with the level, player, hand and a fixed value of 1; the block
            // entity decides the result.
            return refinery.onUse(level, player, hand, 1);
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level,
                                                                 @NotNull BlockState state,
                                                                 @NotNull BlockEntityType<T> type) {
        // The ticker is given only for the REFINERY type, and on both sides, because the level is
        // not checked.
        return type == NavTileEntities.REFINERY.get()
                ? (lvl, p, s, be) -> ((RefineryBlockEntity) be).tick(lvl, p, s) : null;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new RefineryBlockEntity(pos, state);
    }

    public static List<BlockPos> getPartPositions(BlockPos master, Direction facing) {
        List<BlockPos> out = new ArrayList<>(PARTS.size());
        // Output follows the order of PARTS, with each offset rotated the same way as in m_6402_.
        for (BlockPos part : PARTS) {
            BlockPos off = LiftFootprint.rotate(part, facing);
            out.add(master.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()));
        }
        return out;
    }

}
