/*
 * Makes the lift preview pose of seven models editable from live_tune.txt as position, yaw and
 * scale. Each model gets a five-element array seeded from its current lift pose and shared between
 * VALUES and its five setters. Any single edit rebuilds a whole PartTransform from that array and
 * commits it through devSetLiftPreview. Models are resolved by id under the navsmotorsinc
 * namespace on each write; an unresolvable model keeps its array, but nothing is committed.
 */
package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.spec.RigProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Debug LIVE tuning (live_tune.txt hot-reload) for the vehicle LIFT
 * preview pose (RigProperties liftPose), per live-tunable model.
 *
 * Tuned values are committed through RigProperties.devSetLiftPreview.
 */
public final class LiftPreviewTune {
    private LiftPreviewTune() {}

    private static final String[] TUNABLE = {"nav_trailer", "liquid_trailer", "navasaki", "tornado", "truck", "helicopter", "rarley_navidson"};
    private static final Map<String, double[]> VALUES = new LinkedHashMap<>();

    public static void registerTunables() {
        for (String name : TUNABLE) {
            PartTransform current = currentOf(name);
            // When the model has no pose, scale falls back to 1.0 rather than 0.0, so a model that
            // resolves later is not committed at zero scale.
            double[] v = new double[]{current != null ? current.getX() : 0.0, current != null ? current.getY() : 0.0, current != null ? current.getZ() : 0.0, current != null ? current.getRotY() : 0.0, current != null ? current.getScale() : 1.0};
            VALUES.put(name, v);
            String p = "lift.preview." + name + ".";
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
            LiveTune.register(p + "yaw", v[3], (val) -> {
                v[3] = val;
                apply(name);
            });
            LiveTune.register(p + "scale", v[4], (val) -> {
                v[4] = val;
                apply(name);
            });
        }

    }

    private static RigProperties propertiesOf(String name) {
        ResourceLocation id = new ResourceLocation("navsmotorsinc", name);
        EntityType<?> type = (EntityType)ForgeRegistries.ENTITY_TYPES.getValue(id);
        return type != null ? RigProperties.get(id) : null;
    }

    private static PartTransform currentOf(String name) {
        RigProperties p = propertiesOf(name);
        return p != null ? p.getLiftPose() : null;
    }

    private static void apply(String name) {
        RigProperties p = propertiesOf(name);
        double[] v = VALUES.get(name);
        if (p != null && v != null) {
            // Only yaw is tunable, because the two rotation arguments around it are fixed at 0.0.
            // Since register runs each setter immediately, the pose committed at registration
            // already has those rotations zeroed.
            p.devSetLiftPreview(PartTransform.create(v[0], v[1], v[2], 0.0, v[3], 0.0, v[4]));
        }
    }
}
