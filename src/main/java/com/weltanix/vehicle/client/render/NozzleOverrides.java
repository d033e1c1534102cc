package com.weltanix.vehicle.client.render;

import com.weltanix.vehicle.init.NavEntities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/**
 * Static nozzle placement overrides keyed by entity type. Each entry is
 * {@code [x, y, z, pitch, yaw, roll, scale]}.
 */
public final class NozzleOverrides {
    private NozzleOverrides() {}

    /**
     * Filled once in the static block; each get() there runs at class load, so first use of this
     * class must come after these entity types are registered.
     */
    private static final Map<EntityType<?>, double[]> MAP = new HashMap<>();

    static {
        //                                   x,     y,      z,      pitch, yaw,   roll,  scale
        MAP.put(NavEntities.RAT_ROD.get(),    new double[] { 0.0,  -3.0,  -16.67,  0.0, 180.0, 180.0, 0.4 });
        MAP.put(NavEntities.JEEP.get(),       new double[] { 2.98, -8.0,   11.56,  0.0,   0.0,   0.0, 0.5 });
        MAP.put(NavEntities.BACKHOE.get(),    new double[] { 0.0,   0.0,   -1.0,   0.0,   0.0,   0.0, 1.5 });
        MAP.put(NavEntities.TORNADO.get(),    new double[] { 0.0,  -1.26,  -3.0,   0.0, -25.0,   0.0, 1.0 });
        MAP.put(NavEntities.HELICOPTER.get(), new double[] { 15.6, 40.0,  -20.5,  90.0,   0.0,   0.0, 1.0 });
    }

    /** The override for this entity type, or null if there is none. */
    public static double[] get(EntityType<?> type) {
        // Returns the stored array itself, so a caller's writes change the override for every
        // later lookup.
        return MAP.get(type);
    }
}
