package com.weltanix.vehicle.client.render.block;

import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.MotorType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Live-tunable transforms for the engine item and chain drawn by the hoist
 * renderer. Keys registered with {@link LiveTune}:
 *   hoist.engine.<field>            default transform for engines without a baked entry
 *   hoist.engine.<id>.<field>       per-engine transform (id = engine id path)
 *   hoist.chain.x|y|z|scale|segments|spread  chain placement
 */
public final class EngineHoistTune {
    private EngineHoistTune() {}

    /** Engine item: position offset (blocks). */
    public static double x = 0.0;
    public static double y = 0.8;
    public static double z = -0.5;
    /** Engine model: rotation in degrees (X pitch, Y yaw, Z roll). */
    public static double rotX = 0.0;
    public static double rotY = 0.0;
    public static double rotZ = 0.0;
    /** Engine item: uniform scale. */
    public static double scale = 1.8;
    /** Chain: offset in block-local space (blocks) and uniform scale. */
    public static double chainX = -0.245;
    public static double chainY =  0.95;
    public static double chainZ = -0.59;
    public static double chainScale = 0.5;
    // Number of chain segments per side, and the sideways distance of each side.
    public static double chainSegments = 1.0;
    public static double chainSpread = 0.2;

    /**
     * Per-engine transforms, ordered {x, y, z, rotX, rotY, rotZ, scale}.
     * Any engine without an entry falls back to the values above.
     */
    private static final Map<MotorType, double[]> BAKED = new EnumMap<>(MotorType.class);
    static {
        BAKED.put(MotorType.HELICOPTER_TURBINE, new double[]{0.0, 0.8, -0.5, 0.0, 0.0, 0.0, 0.63});
        BAKED.put(MotorType.MOTORCYCLE_250CC,   new double[]{-0.03, 1.02, -0.25, 0.0, 0.0, 0.0, 0.385});
        BAKED.put(MotorType.RADIAL_PLANE,       new double[]{0.0, 0.4, -0.25, 90.0, 0.0, 180.0, 1.225});
        BAKED.put(MotorType.SMALL_MOTOR_MARINE, new double[]{-0.2, 0.99, -0.25, 0.0, 0.0, 90.0, 1.225});
        BAKED.put(MotorType.SMALL_PLANE,        new double[]{0.04, 0.99, -0.25, 0.0, 90.0, 0.0, 0.35});
        BAKED.put(MotorType.V2_MOTORCYCLE,      new double[]{0.04, 0.99, -0.25, 0.0, 0.0, 0.0, 0.35});
        BAKED.put(MotorType.MOTORCYCLE_1000CC,  new double[]{0.04, 0.99, -0.25, 0.0, 0.0, 0.0, 0.35});
        BAKED.put(MotorType.V8_GASOLINE,        new double[]{0.0, 0.9, -0.25, 0.0, 90.0, 0.0, 0.665});
        BAKED.put(MotorType.DIESEL_LARGE,       new double[]{0.0, 0.9, -0.25, 0.0, 90.0, 0.0, 0.665});
        BAKED.put(MotorType.DIESEL_SMALL,       new double[]{0.0, 1.1, -0.25, 0.0, 90.0, 0.0, 1.75});
        BAKED.put(MotorType.MARINE_DIESEL,      new double[]{0.0, 1.1, -0.35, 0.0, 90.0, 0.0, 1.75});
        BAKED.put(MotorType.STEAM_MOTOR,        new double[]{0.0, 0.9, -0.35, 0.0, 90.0, 0.0, 1.05});
        BAKED.put(MotorType.INLINE_4,           new double[]{-0.03, 0.9, -0.35, 0.0, 180.0, 0.0, 0.7});
        BAKED.put(MotorType.INLINE_6,           new double[]{0.01, 0.9, -0.35, 0.0, 180.0, 0.0, 0.7});
    }

    /** Transform for {@code engine}: baked if present, else the editable default. */
    public static double[] transformFor(MotorType engine) {
        // Returns the stored array itself. LiveTune setters write into it, so edits show on the
        // next frame.
        double[] baked = BAKED.get(engine);
        if (baked != null) return baked;
        // The fallback is a new array per call, so writing to it changes nothing.
        return new double[]{x, y, z, rotX, rotY, rotZ, scale};
    }

    /**
     * Register per-engine, default and chain controls. Engines without a baked
     * entry get one seeded from the current defaults first.
     */
    public static void registerTunables() {
        String[] fields = {"x", "y", "z", "rotx", "roty", "rotz", "scale"};
        for (MotorType engine : MotorType.values()) {
            // NONE gets no per-engine keys.
            if (engine == MotorType.NONE) continue;
            // Seeded from the defaults as they are at registration. Later default edits no longer
            // reach engines seeded here.
            double[] slot = BAKED.computeIfAbsent(engine,
                    e -> new double[]{x, y, z, rotX, rotY, rotZ, scale});
            // Keys read as "hoist.engine.<id path>.<field>", with fields matching the array order.
            String prefix = "hoist.engine." + engine.getId().m_135815_() + ".";
            for (int i = 0; i < fields.length; i++) {
                // Copied into a final local so each setter lambda keeps its own index.
                int idx = i;
                LiveTune.register(prefix + fields[i], slot[idx], v -> slot[idx] = v);
            }
        }
        LiveTune.register("hoist.engine.x", x, v -> x = v);
        LiveTune.register("hoist.engine.y", y, v -> y = v);
        LiveTune.register("hoist.engine.z", z, v -> z = v);
        LiveTune.register("hoist.engine.rotx", rotX, v -> rotX = v);
        LiveTune.register("hoist.engine.roty", rotY, v -> rotY = v);
        LiveTune.register("hoist.engine.rotz", rotZ, v -> rotZ = v);
        LiveTune.register("hoist.engine.scale", scale, v -> scale = v);
        LiveTune.register("hoist.chain.x", chainX, v -> chainX = v);
        LiveTune.register("hoist.chain.y", chainY, v -> chainY = v);
        LiveTune.register("hoist.chain.z", chainZ, v -> chainZ = v);
        LiveTune.register("hoist.chain.scale", chainScale, v -> chainScale = v);
        LiveTune.register("hoist.chain.segments", chainSegments, v -> chainSegments = v);
        LiveTune.register("hoist.chain.spread", chainSpread, v -> chainSpread = v);
    }
}
