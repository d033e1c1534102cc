/*
 * Exposes two kinds of exhaust tuning. The first is a set of plain static fields (an override
 * switch, a global x/y/z point, smoke size and alpha) that other code can read. The second is a
 * per-model exhaust point for a fixed list of models, pushed into each model's RigProperties. For
 * each model, one three-element array holds the point; VALUES and all three setters share that
 * array, so changing one axis rebuilds the point from all three. Models are looked up by id in the
 * navsmotorsinc namespace on every write, so a model with no registered entity type is skipped
 * without error.
 */
package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.entity.spec.RigProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Debug LIVE tuning (live_tune.txt) for the exhaust-smoke point.
 *
 * Live vars:
 * - exhaust.override / exhaust.x/y/z : global override values.
 * - per-model `exhaust.<model>.x/y/z` (navasaki/tornado), written back
 *   through RigProperties.
 * - exhaust.smoke_size / smoke_alpha (size 1.0, alpha 1.0).
 */
public final class ExhaustTune {
    private ExhaustTune() {}

    public static boolean override = false;
    public static double x = 0.0;
    public static double y = 2.0;
    public static double z = -18.0;
    public static double smokeSize = 1.0;
    public static double smokeAlpha = 1.0;
    private static final String[] TUNABLE = {"navasaki", "tornado"};
    private static final Map<String, double[]> VALUES = new LinkedHashMap<>();

    public static void registerTunables() {
        // The boolean is carried as 1.0 or 0.0; any nonzero value from the file, such as 0.5 or
        // -1, turns the override on.
        LiveTune.register("exhaust.override",    override  ? 1.0 : 0.0, v -> override  = v != 0.0);
        LiveTune.register("exhaust.x",           x,                     v -> x          = v);
        LiveTune.register("exhaust.y",           y,                     v -> y          = v);
        LiveTune.register("exhaust.z",           z,                     v -> z          = v);
        LiveTune.register("exhaust.smoke_size",  smokeSize,             v -> smokeSize  = v);
        LiveTune.register("exhaust.smoke_alpha", smokeAlpha,            v -> smokeAlpha = v);
        for (String name : TUNABLE) {
            Vec3 current = currentOf(name);
            double[] v = new double[]{current != null ? current.f_82479_ : 0.0, current != null ? current.f_82480_ : 0.0, current != null ? current.f_82481_ : 0.0};
            // This must be stored before the setters are registered, because register invokes each
            // setter at once. That setter calls apply, and apply writes nothing if VALUES has no
            // entry for this model yet.
            VALUES.put(name, v);
            String p = "exhaust." + name + ".";
            LiveTune.register(p + "x", v[0], (val) -> {
                v[0] = val;
                apply(name);
            });
            LiveTune.register(p + "y", v[1], (val) -> {
                v[1] = val;
                apply(name);
            });
            LiveTune.register(p + "z", v[2], (val) -> {
                v[2] = val;
                apply(name);
            });
        }

    }

    private static RigProperties propertiesOf(String name) {
        ResourceLocation id = new ResourceLocation("navsmotorsinc", name);
        EntityType<?> type = (EntityType)ForgeRegistries.ENTITY_TYPES.getValue(id);
        return type != null ? RigProperties.get(id) : null;
    }

    private static Vec3 currentOf(String name) {
        RigProperties p = propertiesOf(name);
        return p != null ? p.getPowered().exhaustPoint() : null;
    }

    private static void apply(String name) {
        RigProperties p = propertiesOf(name);
        double[] v = VALUES.get(name);
        if (p != null && v != null) {
            p.getPowered().devSetExhaustPoint(new Vec3(v[0], v[1], v[2]));
        }
    }
}
