/*
 * Configures the shared vehicle-lift block entity for water vehicles. It binds to the marina
 * lift's registered type and reports LiftType.WATER. It shifts the spawn height down by one and
 * returns 1 for every phase duration and 0 for the rise delay.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marina vehicle lift: hands out water vehicles.
 */
public class MarinaLiftBlockEntity extends VehicleLiftBlockEntity {

    /**
     * Only the block entity type is chosen here; pos and state pass straight to the lift base.
     */
    public MarinaLiftBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.MARINA_VEHICLE_LIFT.get(), pos, state);
    }

    @Override
    public LiftType liftType() {
        return LiftType.WATER;
    }

    /** Spawns the vehicle one block lower. */
    @Override
    public int spawnYOffset() {
        return -1;
    }

    // Every phase completes almost immediately.
    @Override
    public int risingDurationTicks() { return 1; }

    @Override
    public int loweringDurationTicks() { return 1; }

    @Override
    public int loweringTravelTicks() { return 1; }

    /**
     * Zero rather than one, so this value is the only timing here that adds no delay.
     */
    @Override
    public int riseDelayTicks() { return 0; }

    @Override
    public int riseMoveTicks() { return 1; }
}
