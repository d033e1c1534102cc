/*
 * Configures the shared vehicle-lift block entity for motorcycles. It reports LiftType.MOTORCYCLE,
 * inherits the base spawnYOffset, and gives each rise and lowering phase 35 ticks with no rise
 * delay.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MotorcycleLiftBlockEntity extends VehicleLiftBlockEntity {

    public MotorcycleLiftBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.MOTORCYCLE_VEHICLE_LIFT.get(), pos, state);
    }

    @Override
    public LiftType liftType() {
        return LiftType.MOTORCYCLE;
    }

    /**
     * The same 35 is returned by all four duration methods, so the rise and lowering phases stay
     * matched.
     */
    @Override
    public int risingDurationTicks() { return 35; }

    @Override
    public int loweringDurationTicks() { return 35; }

    @Override
    public int loweringTravelTicks() { return 35; }

    // Rise as soon as the gate opens.
    @Override
    public int riseDelayTicks() { return 0; }

    @Override
    public int riseMoveTicks() { return 35; }
}
