/*
 * Configures the Navasaki motorcycle for the motorcycle base renderer: the steering bone and axis,
 * body height, front wheel camber and rider pose. The motor pose lives in a static array that
 * live-tuning edits and then copies into the entity type's rig properties, so a change takes
 * effect at once.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.weltanix.vehicle.client.render.AbstractGeckoMotorcycleRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.entity.vehicle.NavasakiEntity;
import com.weltanix.vehicle.init.NavEntities;

import net.minecraft.world.entity.EntityType;

public class NavasakiRenderer extends AbstractGeckoMotorcycleRenderer<NavasakiEntity> {

    // Pose of the motor piece: x, y, z, rx, ry, rz, scale.
    public static final double[] MOTOR_POSE = { -2.0, -1.0, 0.0, 0.0, 0.0, 0.0, 0.726 };

    /**
     * Registers seven keys, one per MOTOR_POSE slot in array order. idx is copied because the
     * lambda needs a fixed index, and each edit rewrites the whole motor transform.
     */
    public static void registerTunables() {
        String[] keys = {"x", "y", "z", "rx", "ry", "rz", "scale"};
        for (int i = 0; i < keys.length; i++) {
            final int idx = i;
            LiveTune.register("navasaki.motor." + keys[i],
                    MOTOR_POSE[i], v -> { MOTOR_POSE[idx] = v; applyMotor(); });
        }
    }

    /** Pushes MOTOR_POSE into the rig properties; skipped while none are registered. */
    private static void applyMotor() {
        // When the type has no rig properties yet, the edit only updates the array. The next edit
        // then pushes all seven values.
        RigProperties p = RigProperties.get(NavEntities.NAVASAKI.get());
        if (p == null) return;
        p.getPowered().devSetMotorPose(PartTransform.create(
                MOTOR_POSE[0], MOTOR_POSE[1], MOTOR_POSE[2],
                MOTOR_POSE[3], MOTOR_POSE[4], MOTOR_POSE[5], MOTOR_POSE[6]));
    }

    public NavasakiRenderer(EntityType<NavasakiEntity> type) {
        super(type);
    }

    @Override
    protected String getSteeringBoneName() { return "Fork"; }

    @Override
    protected SteerAxis getSteeringAxis() { return SteerAxis.Z; }

    @Override
    protected double getBodyYOffset() {
        return -0.77;
    }

    @Override
    protected float getFrontWheelCamberFactor() { return -0.5f; }

    @Override
    protected float getRiderLeanDeg() { return 45.0f; }

    @Override
    protected float getArmAngleDeg() { return -82.0f; }

    @Override
    protected float getArmForwardZ() { return -2.0f; }
}
