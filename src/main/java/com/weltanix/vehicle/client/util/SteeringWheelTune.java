/*
 * Holds live-tunable steering wheel placement per vehicle path as seven-element arrays of x, y, z,
 * three rotations and scale; only the truck is registered.
 */
package com.weltanix.vehicle.client.util;

import java.util.HashMap;
import java.util.Map;

public class SteeringWheelTune {
    private static final Map<String, double[]> LIVE = new HashMap<>();

    public static void registerTunables() {
        reg("truck", 5.45, 2.8, 3.0, -67.5, 0.0, 0.0, 0.75);
    }

    private static void reg(String path, double x, double y, double z, double rx, double ry, double rz, double scale) {
        double[] v = new double[]{x, y, z, rx, ry, rz, scale};
        LIVE.put(path, v);
        LiveTune.register("steering." + path + ".x", x, (nv) -> v[0] = nv);
        LiveTune.register("steering." + path + ".y", y, (nv) -> v[1] = nv);
        LiveTune.register("steering." + path + ".z", z, (nv) -> v[2] = nv);
        LiveTune.register("steering." + path + ".rot_x", rx, (nv) -> v[3] = nv);
        LiveTune.register("steering." + path + ".rot_y", ry, (nv) -> v[4] = nv);
        LiveTune.register("steering." + path + ".rot_z", rz, (nv) -> v[5] = nv);
        LiveTune.register("steering." + path + ".scale", scale, (nv) -> v[6] = nv);
    }

    /**
     * Returns the very array the setters write into, so a caller holding it sees later edits
     * without fetching again; an unregistered path yields null.
     */
    public static double[] get(String path) {
        return LIVE.get(path);
    }
}
