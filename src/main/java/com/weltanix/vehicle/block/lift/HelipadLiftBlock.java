package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.HelipadLiftBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.common.HelipadTune;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

// Master block of the helipad, a pad lift with an octagonal footprint.
public class HelipadLiftBlock extends AbstractPadLiftBlock {
    /**
     * A 9x9 octagon around the master. The perimeter lights at (±4,±2) and (±2,±4) stand on its
     * outer ring. HelipadLiftPartBlock reads this same constant.
     */
    public static final LiftFootprint FOOTPRINT = LiftFootprint.octagon(4);

    // Pad shape from the tuned inset and height (pixels), clamped to the block.
    public static VoxelShape padVoxel() {
        // Inset is capped below 8 so i stays under 16 - i; the box always starts at the floor.
        // The values are read on each call. Example: inset 0 and height 6 give 0,0,0 to 16,6,16.
        double i = Math.max(0.0, Math.min(HelipadTune.bbInset, 7.9));
        double h = Math.max(0.0, Math.min(HelipadTune.bbHeight, 16.0));
        return Block.m_49796_(i, 0.0, i, 16.0 - i, h, 16.0 - i);
    }

    public HelipadLiftBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
    }

    @Override public LiftFootprint footprint() { return FOOTPRINT; }
    @Override protected Block partBlock() { return NavBlocks.HELIPAD_LIFT_PART.get(); }
    @Override protected BlockEntityType<?> tileType() { return NavTileEntities.HELIPAD_LIFT.get(); }
    @Override protected VehicleLiftBlockEntity createLiftBlockEntity(BlockPos p, BlockState s) {
        return new HelipadLiftBlockEntity(p, s);
    }
    @Override public VoxelShape padShape() { return padVoxel(); }
    /**
     * Must be the block LiftScrewShapes builds the helipad from, so a dismantled pad can be
     * screwed together again.
     */
    @Override protected Block padBlock() { return NavBlocks.PAD_SLAB.get(); }
}
