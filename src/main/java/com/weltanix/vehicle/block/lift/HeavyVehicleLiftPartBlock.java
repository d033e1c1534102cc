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

// Invisible part block of the heavy lift; forwards use and breaking to its master.
public class HeavyVehicleLiftPartBlock extends HorizontalDirectionalBlock {
    /**
     * This is the same object as VehicleLiftPartBlock.SLAB. HeavyVehicleLiftBlock sets the parts'
     * SLAB through that name, so the two must stay one property.
     */
    public static final BooleanProperty SLAB = VehicleLiftPartBlock.SLAB;
    // Thin floor for slab parts; the four-high columns collide as full cells.
    private static final VoxelShape SLAB_SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);
    private static final VoxelShape FULL_SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public HeavyVehicleLiftPartBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(SLAB, false));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, SLAB);
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        // Never drawn; the master's renderer draws the whole lift.
        return RenderShape.INVISIBLE;
    }

    @Override
    @NotNull
    public VoxelShape m_5940_(BlockState state, @NotNull BlockGetter level,
                              @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return state.m_61143_(SLAB) ? SLAB_SHAPE : FULL_SHAPE;
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            Direction facing = state.m_61143_(f_54117_);
            BlockPos master = findMaster(level, pos, facing);
            // A part with no matching master reverts nothing.
            if (master != null) {
                // The master is the origin, and this part's position is passed as the broken cell.
                LiftDismantle.revertShape(level, master, facing,
                        LiftScrewShapes.forMaster(NavBlocks.HEAVY_VEHICLE_LIFT.get()), pos);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                     @NotNull BlockPos pos, @NotNull Player player,
                                     @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        BlockPos master = findMaster(level, pos, state.m_61143_(f_54117_));
        if (master != null) {
            BlockState masterState = level.m_8055_(master);
            if (masterState.m_60713_(NavBlocks.HEAVY_VEHICLE_LIFT.get())) {
                // The hit is re-aimed at the master's position, so the master's m_6227_ runs as if
                // it were clicked directly.
                return masterState.m_60664_(level, player, hand,
                        new BlockHitResult(hit.m_82450_(), hit.m_82434_(), master, hit.m_82436_()));
            }
        }
        return InteractionResult.PASS;
    }

    // The master sits at the part position minus one of the rotated PART_OFFSETS and has
    // the same facing.
    @Nullable
    public static BlockPos findMaster(LevelReader level, BlockPos pos, Direction facing) {
        // Offsets are tried in PART_OFFSETS order and the first matching master wins.
        for (VehicleLiftBlock.PartOffset po : HeavyVehicleLiftBlock.PART_OFFSETS) {
            BlockPos rotated = VehicleLiftBlock.rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            BlockPos candidate = pos.m_7918_(-rotated.m_123341_(), -rotated.m_123342_(), -rotated.m_123343_());
            BlockState s = level.m_8055_(candidate);
            if (s.m_60713_(NavBlocks.HEAVY_VEHICLE_LIFT.get()) && s.m_61143_(f_54117_) == facing) {
                return candidate;
            }
        }
        return null;
    }
}
