/*
 * Binds each GroundRig.HB_* handbrake-slide field to a handbrake.* key in live_tune.txt. Each key
 * is seeded with the field's current value, so registering leaves the field unchanged; slip_speed
 * is the only key with a lower bound.
 */
package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.entity.GroundRig;

/** Debug LIVE tuning (live_tune.txt) for the HANDBRAKE slide — the
 *  GroundRig.HB_* fields. */
public final class HandbrakeTune {
    private HandbrakeTune() {}

    public static void registerTunables() {
        // Each setter assigns the static field directly; apart from LiveTune's own VALUES map,
        // nothing else records the tuned value.
        LiveTune.register("handbrake.yaw_rate",   GroundRig.HB_YAW_RATE,   v -> GroundRig.HB_YAW_RATE = v);
        // Clamped to at least 0.1.
        LiveTune.register("handbrake.slip_speed", GroundRig.HB_SLIP_SPEED, v -> GroundRig.HB_SLIP_SPEED = Math.max(0.1, v));
        LiveTune.register("handbrake.slip_base",  GroundRig.HB_SLIP_BASE,  v -> GroundRig.HB_SLIP_BASE = v);
        LiveTune.register("handbrake.slip_rise",  GroundRig.HB_SLIP_RISE,  v -> GroundRig.HB_SLIP_RISE = v);
        LiveTune.register("handbrake.slip_fall",  GroundRig.HB_SLIP_FALL,  v -> GroundRig.HB_SLIP_FALL = v);
        LiveTune.register("handbrake.drag",         GroundRig.HB_DRAG,         v -> GroundRig.HB_DRAG = v);
        LiveTune.register("handbrake.drag_sliding", GroundRig.HB_DRAG_SLIDING, v -> GroundRig.HB_DRAG_SLIDING = v);
        LiveTune.register("handbrake.hold_speed",   GroundRig.HB_HOLD_SPEED,   v -> GroundRig.HB_HOLD_SPEED = v);
        LiveTune.register("handbrake.slip_grip", GroundRig.HB_SLIP_GRIP, v -> GroundRig.HB_SLIP_GRIP = v);
        LiveTune.register("handbrake.throttle", GroundRig.HB_THROTTLE, v -> GroundRig.HB_THROTTLE = v);
    }
}
