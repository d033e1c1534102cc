package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.init.NavBlocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

// Part block of the helipad; shares the master's footprint and pad shape.
public class HelipadLiftPartBlock extends AbstractPadLiftPartBlock {
    public HelipadLiftPartBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
    }

    /**
     * Taken from HelipadLiftBlock so parts and master agree on footprint and pad shape.
     */
    @Override protected LiftFootprint footprint() { return HelipadLiftBlock.FOOTPRINT; }
    @Override protected Block masterBlock() { return NavBlocks.HELIPAD_LIFT.get(); }
    @Override protected Block padBlock() { return NavBlocks.PAD_SLAB.get(); }
    @Override public VoxelShape padShape() { return HelipadLiftBlock.padVoxel(); }
}
