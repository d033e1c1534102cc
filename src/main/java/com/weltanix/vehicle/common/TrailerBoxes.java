package com.weltanix.vehicle.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** Per-variant trailer AABBs in the trailer's local space. */
public final class TrailerBoxes {
    private TrailerBoxes() {}

    /** A mutable local AABB. */
    public static final class Box {
        public double x0, y0, z0, x1, y1, z1;
        Box(double x0, double y0, double z0, double x1, double y1, double z1) {
            this.x0 = x0; this.y0 = y0; this.z0 = z0;
            this.x1 = x1; this.y1 = y1; this.z1 = z1;
        }
    }

    /**
     * Insertion order is kept for all(). The map and the Box fields are mutable and handed out
     * directly, so edits change what get returns.
     */
    private static final Map<String, Box> BOXES = new LinkedHashMap<>();
    static {
        // key = trailer id (no "navsmotorsinc:" prefix).
        put("nav_trailer",     -14.0,  0.0, -66.0,   14.0,  34.0,  24.0);
        put("liquid_trailer",  -14.0,  0.0, -66.0,   14.0,  30.0,  24.0);
    }

    /**
     * A repeated id replaces the earlier box.
     */
    private static void put(String t, double ax, double ay, double az, double bx, double by, double bz) {
        BOXES.put(t, new Box(ax, ay, az, bx, by, bz));
    }

    /** Returns the hitbox for a trailer id, falling back to the default trailer if unknown. */
    public static Box get(String trailerId) {
        Box b = BOXES.get(trailerId);
        // The fallback needs the "nav_trailer" entry. Without it, unknown ids get null.
        return b != null ? b : BOXES.get("nav_trailer");
    }

    public static Map<String, Box> all() { return BOXES; }
}
