/*
 * Configures the plane lift as a pad lift. AbstractPadLiftBlock does the structure work, and this
 * class supplies the footprint, part block, pad block, pad shape and block entity it needs.
 * padShape rebuilds the box from the PlaneTune values on every call, so a change to those values
 * affects any shape requested afterwards.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.PlaneLiftBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.common.PlaneTune;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

// Master block of the plane lift, a pad lift with a rectangular footprint.
public class PlaneLiftBlock extends AbstractPadLiftBlock {
    public static final LiftFootprint FOOTPRINT = LiftFootprint.rectangle(-3, 2, -4, 4);

    // Pad shape from the tuned inset, floor and height (pixels), clamped to the block.
    public static VoxelShape padVoxel() {
        // The inset is capped at 7.9 so that 16 - i always stays above i. For example, a bbInset
        // of 10 becomes 7.9, giving x and z from 7.9 to 8.1. The height is never below the floor:
        // a floor of 12 with a height of 4 gives h = 12, which is a box of zero height.
        double i = Math.max(0.0, Math.min(PlaneTune.bbInset, 7.9));
        double f = Math.max(0.0, Math.min(PlaneTune.bbFloor, 16.0));
        double h = Math.max(f, Math.min(PlaneTune.bbHeight, 16.0));
        return Block.m_49796_(i, f, i, 16.0 - i, h, 16.0 - i);
    }

    public PlaneLiftBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
    }

    @Override public LiftFootprint footprint() { return FOOTPRINT; }
    @Override protected Block partBlock() { return NavBlocks.PLANE_LIFT_PART.get(); }
    @Override protected BlockEntityType<?> tileType() { return NavTileEntities.PLANE_LIFT.get(); }
    @Override protected VehicleLiftBlockEntity createLiftBlockEntity(BlockPos p, BlockState s) {
        return new PlaneLiftBlockEntity(p, s);
    }
    @Override public VoxelShape padShape() { return padVoxel(); }
    @Override protected Block padBlock() { return NavBlocks.PAD.get(); }
}
