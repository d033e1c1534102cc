/*
 * Creates the fueling station's internal tank as a SyncedFluidBlockEntity of the GAS_PUMP_TANK
 * type.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tanque interno de la gasolinera.
 */
public class FuelingStationTankBlockEntity extends SyncedFluidBlockEntity {

    public FuelingStationTankBlockEntity(BlockPos pos, BlockState state) {
        // Capacity is read from the server config value gasPumpCapacity at construction time
        // rather than from a constant.
        super(NavTileEntities.GAS_PUMP_TANK.get(), NavConfig.SERVER.gasPumpCapacity.get(), pos, state);
    }
}
