package com.weltanix.vehicle.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/** Light positions, light sources and beam falloff for vehicles, keyed by entity id path. */
public final class VehicleLights {
    private VehicleLights() {}

    /** A single exterior light position in the vehicle's local space. */
    public static final class Light {
        public double x, y, z;
        /** Size of the light. */
        public double size;
        Light(double x, double y, double z, double size) {
            this.x = x; this.y = y; this.z = z; this.size = size;
        }
    }

    /** Offset of a vehicle's light source from its origin. */
    public static final class Source {
        /** Offset above the vehicle's origin. */
        public double up;
        /** Offset to the side of the vehicle's centerline. */
        public double side;
        Source(double up, double side) { this.up = up; this.side = side; }
    }

    /** A piecewise beam falloff step. */
    public static final class BeamStep {
        public double dist; public int level;
        BeamStep(double dist, int level) { this.dist = dist; this.level = level; }
    }

    /**
     * One list per vehicle, in the order put was called, which is also the order all() shows.
     */
    private static final Map<String, List<Light>> BY_VEHICLE = new LinkedHashMap<>();
    private static final Map<String, Source> SOURCES = new LinkedHashMap<>();
    /**
     * Ordered from the largest distance down. The list is mutable and beam() returns it directly.
     */
    private static final List<BeamStep> BEAM = new ArrayList<>(List.of(
            new BeamStep(10.0, 15), new BeamStep(5.0, 11), new BeamStep(1.0, 7)));

    static {
        // ---------------- Exterior ----------------
        //  backhoe
        put("backhoe", -11.5, 66.5, -12.0, 13.0);
        put("backhoe",  11.5, 66.5, -12.0, 13.0);
        //  jeep
        put("jeep",  -4.5, 10.0, -20.0, 6.0);
        put("jeep",   4.5, 10.0, -20.0, 6.0);
        //  rat rod
        put("rat_rod",  -5.0, 6.0, 27.0, 5.0);
        put("rat_rod",   5.0, 6.0, 27.0, 5.0);
        //  truck
        put("truck",  -12.0, 7.0, 36.0, 9.0);
        put("truck",   12.0, 7.0, 36.0, 9.0);
        //  tornado
        put("tornado",  0.0, 16.0, -44.0/8.0, 5.0);
        //  navasaki
        put("navasaki",  -2.0, 11.0, -12.0, 4.0);
        put("navasaki",   2.0, 11.0, -12.0, 4.0);
        //  rarley navidson
        put("rarley_navidson",  0.0, 49.0/2.0, -21.0, 6.0);


        // ---------------- Light sources ----------------
        source("backhoe",  1.5, 0.0);
        source("jeep",  1.5, 0.0);
        source("rat_rod",  1.5, 0.0);
        source("truck",  1.5, 0.0);
        source("tornado", 1.0, 0.0);
        source("navasaki", 1.0, 0.0);
        source("rarley_navidson", 1.0, 0.0);

    }

    /** Shared beam falloff steps. */
    public static List<BeamStep> beam() { return BEAM; }

    private static void put(String v, double x, double y, double z, double size) {
        // Appends rather than replaces, so each call adds one more light for that vehicle.
        BY_VEHICLE.computeIfAbsent(v, k -> new ArrayList<>()).add(new Light(x, y, z, size));
    }

    private static void source(String v, double up, double side) {
        // A second call for the same vehicle replaces its source.
        SOURCES.put(v, new Source(up, side));
    }

    /**
     * Returns null for an unregistered type or a vehicle with no source entry.
     */
    public static Source getSource(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key == null ? null : SOURCES.get(key.m_135815_());
    }

    public static Map<String, Source> sources() { return SOURCES; }

    /** Exterior lights for the given entity type; empty if it has none. */
    public static List<Light> get(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        List<Light> list = key == null ? null : BY_VEHICLE.get(key.m_135815_());
        // Returns the stored list itself when present, so changes to it show up in later lookups.
        return list == null ? List.of() : list;
    }

    public static Map<String, List<Light>> all() { return BY_VEHICLE; }
}
