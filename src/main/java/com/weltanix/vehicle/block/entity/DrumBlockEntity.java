/*
 * Backs a drum block with a fluid tank whose capacity is fixed from its block state when the
 * entity is constructed.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.block.DrumBlock;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DrumBlockEntity extends SyncedFluidBlockEntity {

    public DrumBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.STEEL_DRUM.get(), capacityOf(state), pos, state);
    }

    private static int capacityOf(BlockState state) {
        // A state whose block is not a DrumBlock gets a capacity of 0.
        return state.m_60734_() instanceof DrumBlock drum ? drum.getCapacity() : 0;
    }

    /** Whether the drum's tank holds any fluid. */
    public boolean hasFluid() {
        return tank.getFluidAmount() > 0;
    }
}
