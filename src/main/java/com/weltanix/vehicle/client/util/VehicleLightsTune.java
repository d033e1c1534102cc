package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.common.VehicleLights;

import java.util.List;

/**
 * Registers the VehicleLights positions, light source offsets and beam steps with
 * {@link LiveTune}, read from {@link com.weltanix.vehicle.common.VehicleLights#all()}.
 */
public final class VehicleLightsTune {

    private VehicleLightsTune() {}

    public static void registerTunables() {
        VehicleLights.all().forEach((vehicle, lights) -> {
            // The key uses the light's list position, so reordering a vehicle's lights shifts
            // which key edits which light.
            for (int index = 0; index < lights.size(); index++) {
                VehicleLights.Light lt = lights.get(index);
                String prefix = "light." + vehicle + "." + index + ".";
                LiveTune.register(prefix + "x", lt.x, v -> lt.x = v);
                LiveTune.register(prefix + "y", lt.y, v -> lt.y = v);
                LiveTune.register(prefix + "z", lt.z, v -> lt.z = v);
                LiveTune.register(prefix + "size", lt.size, v -> lt.size = v);
            }
        });
        // Light source offset (up + side) per vehicle
        VehicleLights.sources().forEach((vehicle, src) -> {
            String prefix = "light." + vehicle + ".source.";
            LiveTune.register(prefix + "up", src.up, v -> src.up = v);
            LiveTune.register(prefix + "side", src.side, v -> src.side = v);
        });
        // Beam steps: distance and light level of each step (level is rounded to an int)
        List<VehicleLights.BeamStep> beam = VehicleLights.beam();
        // Beam keys are also index-based ("light.beam.0.dist"); they are shared by all vehicles.
        for (int i = 0; i < beam.size(); i++) {
            VehicleLights.BeamStep s = beam.get(i);
            String prefix = "light.beam." + i + ".";
            LiveTune.register(prefix + "dist", s.dist, v -> s.dist = v);
            // Math.round gives a long, cast to int: 7.5 becomes 8, 7.4 becomes 7.
            LiveTune.register(prefix + "level", s.level, v -> s.level = (int) Math.round(v));
        }
    }
}
