package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plataforma para helicópteros: elevador de tipo {@link LiftType#AIR}, sin desplazamiento vertical de aparición y con
 * subida y bajada de un solo tick.
 */
public class HelipadLiftBlockEntity extends VehicleLiftBlockEntity {

    public HelipadLiftBlockEntity(BlockPos pos, BlockState blockState) {
        super(NavTileEntities.HELIPAD_LIFT.get(), pos, blockState);
    }

    @Override
    public LiftType liftType() {
        return LiftType.AIR;
    }

    @Override
    public int spawnYOffset() {
        // Zero vertical offset when the vehicle appears.
        return 0;
    }

    @Override
    public int risingDurationTicks() {
        // Equals the 0-tick rise delay plus the 1-tick move below, the same split the heavy lift
        // uses.
        return 1;
    }

    @Override
    public int loweringDurationTicks() {
        return 1;
    }

    @Override
    public int loweringTravelTicks() {
        // Lowering travel takes the whole one-tick lowering duration.
        return 1;
    }

    @Override
    public int riseDelayTicks() {
        return 0;
    }

    @Override
    public int riseMoveTicks() {
        return 1;
    }
}
