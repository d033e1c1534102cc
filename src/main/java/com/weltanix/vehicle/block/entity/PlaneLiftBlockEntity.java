/*
 * Configures the shared vehicle-lift block entity for planes. It reports LiftType.PLANE and
 * returns an explicit zero spawn offset. Like the marina lift, it returns 1 for every phase
 * duration and 0 for the rise delay.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PlaneLiftBlockEntity extends VehicleLiftBlockEntity {

    public PlaneLiftBlockEntity(BlockPos pos, BlockState state) {
        // Binds this lift to the plane lift's own registered block entity type, separate from the
        // marina and motorcycle types.
        super(NavTileEntities.PLANE_LIFT.get(), pos, state);
    }

    @Override
    public LiftType liftType() {
        return LiftType.PLANE;
    }

    // The plane spawns at the lift block's own height.
    @Override
    public int spawnYOffset() {
        return 0;
    }

    // Every phase completes almost immediately.
    @Override
    public int risingDurationTicks() { return 1; }

    @Override
    public int loweringDurationTicks() { return 1; }

    @Override
    public int loweringTravelTicks() { return 1; }

    @Override
    public int riseDelayTicks() { return 0; }

    @Override
    public int riseMoveTicks() { return 1; }
}
