/*
 * Maps certain vehicle types to a fixed seven-value mount transform: translation, rotation in
 * degrees and a uniform scale. The static block fills the table when the class initialises, and
 * get reads it, with null for an unlisted type.
 */
package com.weltanix.vehicle.client.render;

import com.weltanix.vehicle.init.NavEntities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/**
 * Hardcoded mount transforms for item-held vehicle renders. Order:
 * {@code [tX,tY,tZ, rotX,rotY,rotZ, uniformScale]}.
 */
public final class CanOverrides {

    /**
     * Private constructor: the class holds only static data.
     */
    private CanOverrides() {
    }

    /**
     * Keyed by entity type; a second put for the same type would replace the earlier array.
     */
    private static final Map<EntityType<?>, double[]> MAP = new HashMap<>();

    static {
        MAP.put(NavEntities.JEEP.get(), new double[]{-1.45, 5.0, 0.0, 180.0, 100.0, 0.0, 0.5});
        MAP.put(NavEntities.RAT_ROD.get(), new double[]{0.0, 6.0, 1.65, 180.0, 100.0, 0.0, 0.5});
        MAP.put(NavEntities.TRUCK.get(), new double[]{-1.4, 0.95, 0.0, 180.0, 100.0, 0.0, 0.5});
        MAP.put(NavEntities.MOTOR_BOAT.get(), new double[]{0.0, 27.0, -28.0, 180.0, 170.0, 0.0, 0.5});
        MAP.put(NavEntities.BACKHOE.get(), new double[]{-4.5, -0.8, 0.0, 180.0, 100.0, 0.0, 0.5});
        MAP.put(NavEntities.ULTRALIGHT.get(), new double[]{-0.44, 0.0, -1.0, 270.0, 0.0, 90.0, 0.5});
        MAP.put(NavEntities.HELICOPTER.get(), new double[]{-0.44, 2.0, 3.0, 180.0, 100.0, 0.0, 0.5});
        MAP.put(NavEntities.TORNADO.get(), new double[]{0.0, 2.0, -0.9, 0.0, 0.0, 180.0, 0.5});
        MAP.put(NavEntities.NAVASAKI.get(), new double[]{0.0, 2.0, -0.9, 0.0, 0.0, 180.0, 0.5});
        MAP.put(NavEntities.RARLEY_NAVIDSON.get(), new double[]{0.0, 2.0, -0.9, 0.0, 0.0, 180.0, 0.5});
    }

    /**
     * tx, ty, tz, rx, ry, rz (degrees), scale, or null when not configured.
     */
    public static double[] get(EntityType<?> type) {
        // Returns the stored array, not a copy, so changes made by a caller persist for later
        // lookups.
        return MAP.get(type);
    }
}
