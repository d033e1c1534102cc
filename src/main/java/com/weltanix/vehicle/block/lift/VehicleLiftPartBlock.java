/*
 * Defines the invisible block that fills the lift's non-controller cells and hands removal and use
 * over to the VEHICLE_LIFT controller. findMaster reverses VehicleLiftBlock's footprint: for each
 * PART_OFFSETS entry it rotates the offset by the part's facing and looks at pos minus that offset
 * for a controller with the same facing. A SLAB flag chooses between a thin and a full shape.
 * Removing a part reverts the whole structure through LiftDismantle, and using one replays the
 * click on the controller.
 */
package com.weltanix.vehicle.block.lift;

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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Invisible Vehicle Lift part. It is {@link RenderShape#INVISIBLE}: it occupies
 * a cell of the structure and forwards interaction to the master controller.
 * It has no block entity.
 */
public class VehicleLiftPartBlock extends HorizontalDirectionalBlock {

    /** True for the four slab cells; false for the seven full block cells. */
    public static final BooleanProperty SLAB = BooleanProperty.m_61465_("slab");

    /**
     * SLAB_SHAPE is 1 of 16 units high, a thin plate at the bottom of the cell, while FULL_SHAPE
     * spans the whole cell.
     */
    private static final VoxelShape SLAB_SHAPE =
            Block.m_49796_(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);
    private static final VoxelShape FULL_SHAPE =
            Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public VehicleLiftPartBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F)
                .m_60955_()
                .m_60999_());
        // Defaults are NORTH and not a slab; VehicleLiftBlock sets both when it places each part.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(SLAB, false));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, SLAB);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public @NotNull VoxelShape m_5940_(BlockState state, @NotNull BlockGetter level,
                                       @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // The shape follows the flag set at placement, so the four ground cells between the
        // columns are thin and the seven column cells are full.
        return state.m_61143_(SLAB) ? SLAB_SHAPE : FULL_SHAPE;
    }

    /**
     * Breaking any non-controller part of the lift reverts the whole structure
     * through its master.
     */
    @SuppressWarnings("null")
    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        BlockState newState, boolean moved) {
        // These are the same guards as on the controller: a real block change, m_5776_ false, and
        // no dismantle already active. Without the last one, parts removed during a revert could
        // each start another.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_()
                && !com.weltanix.vehicle.block.lift.LiftDismantle.isActive()) {
            Direction facing = state.m_61143_(f_54117_);
            // If no controller is found, only this part is removed and nothing else is reverted.
            BlockPos master = findMaster(level, pos, facing);
            if (master != null) {
                // The master comes first and the removed part's pos follows, mirroring how the
                // controller passes itself for both.
                com.weltanix.vehicle.block.lift.LiftDismantle.revertShape(level,
                        master, facing, com.weltanix.vehicle.block.lift.LiftScrewShapes
                                .forMaster(com.weltanix.vehicle.init.NavBlocks.VEHICLE_LIFT.get()), pos);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                              @NotNull BlockPos pos, @NotNull Player player,
                                              @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        BlockPos master = findMaster(level, pos, state.m_61143_(f_54117_));
        if (master != null) {
            BlockState masterState = level.m_8055_(master);
            // The hit is rebuilt with master as its block position while the other values come
            // from the original hit, so the controller's own use handling runs as if it had been
            // clicked.
            if (masterState.m_60713_(com.weltanix.vehicle.init.NavBlocks.VEHICLE_LIFT.get())) {
                // Re-target the hit at the controller's cell.
                return masterState.m_60664_(level, player, hand,
                        new BlockHitResult(hit.m_82450_(), hit.m_82434_(), master, hit.m_82436_()));
            }
        }
        // Reached when no controller is found or the master cell no longer holds a VEHICLE_LIFT
        // block.
        return InteractionResult.PASS;
    }

    /** Resolve a part state's master controller position, or null if not assembled. */
    public static @Nullable BlockPos findMaster(LevelReader level, BlockPos pos, Direction facing) {
        // Each offset is tried as though this part sat at it. For example, a NORTH-facing part at
        // (10, 66, 25) trying (0, 2, 5) looks at (10, 64, 20). The first candidate holding a
        // VEHICLE_LIFT block of the same facing is returned, so offset order settles any tie.
        for (VehicleLiftBlock.PartOffset po : VehicleLiftBlock.PART_OFFSETS) {
            BlockPos rotated = VehicleLiftBlock.rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            BlockPos candidate = pos.m_7918_(-rotated.m_123341_(), -rotated.m_123342_(), -rotated.m_123343_());
            BlockState s = level.m_8055_(candidate);
            if (s.m_60713_(com.weltanix.vehicle.init.NavBlocks.VEHICLE_LIFT.get())
                    && s.m_61143_(HorizontalDirectionalBlock.f_54117_) == facing) {
                return candidate;
            }
        }
        return null;
    }
}
