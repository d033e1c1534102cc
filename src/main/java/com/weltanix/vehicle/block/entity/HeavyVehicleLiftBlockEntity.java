/*
 * Sets up a heavy-type vehicle lift by overriding the VehicleLiftBlockEntity timing hooks with
 * fixed tick counts.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HeavyVehicleLiftBlockEntity extends VehicleLiftBlockEntity {

    public HeavyVehicleLiftBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.HEAVY_VEHICLE_LIFT.get(), pos, state);
    }

    @Override
    public LiftType liftType() {
        return LiftType.HEAVY;
    }

    @Override
    public int risingDurationTicks() {
        return 30;
    }

    @Override
    public int loweringDurationTicks() {
        // The 30 travel ticks fit inside these 40, leaving 10 ticks spare.
        return 40;
    }

    @Override
    public int loweringTravelTicks() {
        return 30;
    }

    /**
     * The 10-tick delay plus the 20-tick move add up to the 30-tick rising duration.
     */
    @Override
    public int riseDelayTicks() {
        return 10;
    }

    @Override
    public int riseMoveTicks() {
        return 20;
    }
}
