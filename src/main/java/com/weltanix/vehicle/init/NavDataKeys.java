/*
 * Defines two per-player tracked properties under the navsmotorsinc namespace. Each holds an
 * optional block position, is encoded with the shared optional-position codec and starts out
 * empty. register() hands both properties to the player state tracker. The two trailing true flags
 * are passed unchanged to TrackedProperty.define.
 */
package com.weltanix.vehicle.init;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.corelib.playerstate.StateCodecs;
import com.weltanix.corelib.playerstate.TrackedProperty;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class NavDataKeys {
    public static final TrackedProperty<Optional<BlockPos>> GAS_PUMP =
        TrackedProperty.define(new ResourceLocation("navsmotorsinc", "gas_pump"), StateCodecs.OPTIONAL_BLOCK_POS, Optional::empty, true, true);

    public static final TrackedProperty<Optional<BlockPos>> FLUID_STATION =
        TrackedProperty.define(new ResourceLocation("navsmotorsinc", "fluid_station"), StateCodecs.OPTIONAL_BLOCK_POS, Optional::empty, true, true);

    /**
     * Registers GAS_PUMP and FLUID_STATION, in that order, with the tracker.
     */
    public static void register() {
        PlayerStateTracker.register(GAS_PUMP);
        PlayerStateTracker.register(FLUID_STATION);
    }
}
