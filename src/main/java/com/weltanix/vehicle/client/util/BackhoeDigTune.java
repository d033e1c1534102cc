/*
 * Wires the backhoe's arm geometry, joint pitch offsets, the BOOM_K, DIPPER_K and BUCKET_K values,
 * dig radii and loader bucket placement to live_tune.txt keys. Each setter writes straight into a
 * public static field on BackhoeEntity. Each key is registered with that field's present value, so
 * registering changes nothing until the file supplies a new number.
 */
package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;

/**
 * Debug LIVE tuning (live_tune.txt) for the backhoe's animation + dig.
 */
public final class BackhoeDigTune {
    private BackhoeDigTune() {}

    public static void registerTunables() {
        LiveTune.register("backhoe_dig.shoulder_back", BackhoeEntity.SHOULDER_BACK, v -> BackhoeEntity.SHOULDER_BACK = v);
        LiveTune.register("backhoe_dig.shoulder_y",    BackhoeEntity.SHOULDER_Y,    v -> BackhoeEntity.SHOULDER_Y = v);
        LiveTune.register("backhoe_dig.shoulder_side", BackhoeEntity.SHOULDER_SIDE, v -> BackhoeEntity.SHOULDER_SIDE = v);
        LiveTune.register("backhoe_dig.seg_boom",      BackhoeEntity.SEG_BOOM,      v -> BackhoeEntity.SEG_BOOM = v);
        LiveTune.register("backhoe_dig.seg_dipper",    BackhoeEntity.SEG_DIPPER,    v -> BackhoeEntity.SEG_DIPPER = v);
        LiveTune.register("backhoe_dig.seg_bucket",    BackhoeEntity.SEG_BUCKET,    v -> BackhoeEntity.SEG_BUCKET = v);
        LiveTune.register("backhoe_dig.pitch_boom",    BackhoeEntity.BOOM_PITCH0,   v -> BackhoeEntity.BOOM_PITCH0 = v);
        LiveTune.register("backhoe_dig.pitch_dipper",  BackhoeEntity.DIPPER_PITCH0, v -> BackhoeEntity.DIPPER_PITCH0 = v);
        LiveTune.register("backhoe_dig.pitch_bucket",  BackhoeEntity.BUCKET_PITCH0, v -> BackhoeEntity.BUCKET_PITCH0 = v);
        LiveTune.register("backhoe_dig.k_boom",        BackhoeEntity.BOOM_K,        v -> BackhoeEntity.BOOM_K = v);
        LiveTune.register("backhoe_dig.k_dipper",      BackhoeEntity.DIPPER_K,      v -> BackhoeEntity.DIPPER_K = v);
        LiveTune.register("backhoe_dig.k_bucket",      BackhoeEntity.BUCKET_K,      v -> BackhoeEntity.BUCKET_K = v);
        LiveTune.register("backhoe_dig.bucket_back",   BackhoeEntity.BUCKET_BACK,   v -> BackhoeEntity.BUCKET_BACK = v);
        // The two dig radii are ints, so the tuned double is rounded to the nearest whole number
        // and floored at zero: 2.6 becomes 3, 2.4 becomes 2, and -1.4 rounds to -1 and is clamped
        // to 0. Math.round on a double yields a long, which is why the code compares with 0L and
        // then casts to int.
        LiveTune.register("backhoe_dig.bucket_radius", BackhoeEntity.BUCKET_DIG_RADIUS,
                v -> BackhoeEntity.BUCKET_DIG_RADIUS = (int) Math.max(0L, Math.round(v)));
        LiveTune.register("backhoe_dig.arm_radius", BackhoeEntity.ARM_DIG_RADIUS,
                v -> BackhoeEntity.ARM_DIG_RADIUS = (int) Math.max(0L, Math.round(v)));
        // This field stays a double, so it is only floored at zero and not rounded; a value of
        // -0.3 is stored as 0.0.
        LiveTune.register("backhoe_dig.bucket_tip_extra", BackhoeEntity.BUCKET_TIP_EXTRA,
                v -> BackhoeEntity.BUCKET_TIP_EXTRA = Math.max(0.0, v));
        // Loader bucket width + position.
        LiveTune.register("backhoe_loader.half_width",    BackhoeEntity.LOADER_HALF_WIDTH, v -> BackhoeEntity.LOADER_HALF_WIDTH = v);
        LiveTune.register("backhoe_loader.near_inset",    BackhoeEntity.LOADER_NEAR_INSET, v -> BackhoeEntity.LOADER_NEAR_INSET = v);
        LiveTune.register("backhoe_loader.forward_extra", BackhoeEntity.LOADER_FORWARD_EXTRA, v -> BackhoeEntity.LOADER_FORWARD_EXTRA = v);
    }
}
