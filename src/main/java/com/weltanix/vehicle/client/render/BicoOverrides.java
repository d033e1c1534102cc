/*
 * Looks up a fixed seven-number mount transform for certain vehicle types, in the order the class
 * comment gives. The static block fills the table once; after that, get only reads it and returns
 * null for any type without an entry.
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
public final class BicoOverrides {

    /**
     * Private constructor: the class holds only static data.
     */
    private BicoOverrides() {
    }

    private static final Map<EntityType<?>, double[]> MAP = new HashMap<>();

    static {
        MAP.put(NavEntities.JEEP.get(),               new double[]{-2.5, 4.89,  0.0,   0.0, 25.0,   0.0, 1.0});
        MAP.put(NavEntities.RAT_ROD.get(),            new double[]{ 0.0, 6.89,  2.2,   0.0,  0.0,   0.0, 1.0});
        MAP.put(NavEntities.BACKHOE.get(),            new double[]{-5.0,-2.00,  0.0,   0.0, 25.0,   0.0, 0.8});
        MAP.put(NavEntities.ULTRALIGHT.get(),         new double[]{ 0.0, 0.4,  -1.3,   0.0, 25.0,   0.0, 0.75});
        MAP.put(NavEntities.HELICOPTER.get(),         new double[]{ 0.0, 2.0,   5.0,   0.0, 22.5,   0.0, 0.8});
        MAP.put(NavEntities.TORNADO.get(),            new double[]{ 0.0, 2.5,   1.0,   0.0, 240.0, 180.0,  0.75});
        MAP.put(NavEntities.NAVASAKI.get(),           new double[]{ 0.0, 2.5,   1.2,   0.0, 240.0, 180.0,  0.75});
        MAP.put(NavEntities.RARLEY_NAVIDSON.get(),    new double[]{ 0.0, 2.5,   1.2,   0.0, 240.0, 180.0,  0.75});
        MAP.put(NavEntities.MOTOR_BOAT.get(),         new double[]{ 1.12, 28.5, -27.5, 0.0, -45.0,   0.0, 0.8});
    }

    /** tx, ty, tz, rx, ry, rz (degrees), scale, or null when not configured. */
    public static double[] get(EntityType<?> type) {
        // Returns the stored array itself, so a caller that writes into it changes the result of
        // every later lookup for that type.
        return MAP.get(type);
    }
}
