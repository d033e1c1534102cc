package com.weltanix.vehicle.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Collision segments of vehicles, keyed by the path of the entity type's registry id. Each entry
 * is a box in the body's PIXEL frame: {@code x} is symmetric to the vehicle's axis (only half the
 * width, {@code halfW}, is given), {@code y0..y1} is the height and {@code zBack..zFront} the
 * length. A vehicle may be split into several named segments.
 */
public final class ContactBoxes {

    private ContactBoxes() {}

    /**
     * Collision segment of a vehicle: box in the PIXEL frame, x symmetric to the axis.
     */
    public static final class Box {
        /**
         * Only the name is final; the dimensions stay mutable so live tuning can edit them in
         * place. A halfW of 9.5 spans x from -9.5 to 9.5, 19 pixels wide.
         */
        public final String name;
        public double halfW;
        public double y0, y1;
        public double zBack, zFront;

        Box(String name, double halfW, double y0, double y1, double zBack, double zFront) {
            this.name = name; this.halfW = halfW; this.y0 = y0; this.y1 = y1;
            this.zBack = zBack; this.zFront = zFront;
        }
    }

  /** vehicle id (registry path) → segments, in insertion order. Vehicles NOT here have no box. */
    private static final Map<String, List<Box>> BY_VEHICLE = new LinkedHashMap<>();

    static {
        // args: vehicle, segment, halfW, y0, y1, zBack, zFront • all in the PIXEL frame
        put("jeep",      "corpo",   9.5,   0.0,  20.0, -18.0, 19.0);
        put("rat_rod",   "corpo",   16.0,  0.0,   18.0, -18.0, 26.0);
        // Truck: three segments (hood, cab, chassis).
        put("truck",     "capo",    13.0,  0.0,   16.0, -52.0, 23.0);
        // The hood's range (-52..23) contains the cab (-14..8), so the truck's segments overlap
        // along z.
        put("truck",     "cabine",  15.5,  0.0,   25.9, -14.0,  8.0);
        // Chassis runs from -23 to -14, ending where the cab begins.
        put("truck",     "chassi",  16.0,  0.0,   35.0, -23.0, -14.0);
        put("tornado",   "corpo",   3.0,   0.0,   18.0, -13.0, 13.0);
        put("navasaki",  "corpo",   2.5,   0.0,   14.0, -12.0, 12.0);
        put("rarley_navidson", "corpo", 3.5,  0.0,   16.0, -20.0, 22.0);
        // Backhoe: body plus a raised cab segment.
        put("backhoe",   "corpo",   18.0,  0.0,   45.0, -80.0, 40.0);
        // Starts at y 25, inside the body's 0..45, so the two segments overlap in height.
        put("backhoe",   "cabine",  14.0,  25.0,  70.0, -29.0, 12.0);
        put("ultralight", "corpo",   2.5,   0.0,   10.0, -7.0,   6.0);
        // Helicopter: cab plus a raised tail segment.
        put("helicopter", "cabine", 14.0,  0.0,   60.0, -12.0, 30.0);
        // The tail runs from -120 to -12, ending where the cab's zBack begins.
        put("helicopter", "cauda",  6.0,   35.0,  48.0, -120.0, -12.0);
        put("nav_trailer", "corpo",  14.0,   0.0,   39.55, -60.0, 22.0);
        put("liquid_trailer", "corpo", 14.0,  0.0,   32.0, -60.0, 22.0);
   }

   private static void put(String vehicle, String segment, double halfW,
                            double y0, double y1, double zBack, double zFront) {
    // Segments keep call order. Calling again with the same vehicle and segment name adds a second
    // box instead of replacing the first.
    BY_VEHICLE.computeIfAbsent(vehicle, k -> new ArrayList<>())
           .add(new Box(segment, halfW, y0, y1, zBack, zFront));
   }

    /** Segments of a TYPE (empty = the type has no registered box). */
    public static List<Box> get(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Only the path is matched, so the namespace is ignored. A null key (unregistered type)
        // yields the empty list.
        List<Box> list = key == null ? null : BY_VEHICLE.get(key.m_135815_());
        // Known types get the live list, so changes to it affect the table. Unknown types get an
        // immutable empty list.
        return list == null ? List.of() : list;
    }

    /** The editable map, for editing (LiveTune). */
    public static Map<String, List<Box>> all() {
        // Returns the map itself, not a copy. Edits change collision for every caller.
        return BY_VEHICLE;
    }
}
