package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.entity.PoweredRig;

/** Debug LIVE tuning (live_tune.txt) for the crash min speed + damage. */
public final class CrashTune {
    private CrashTune() {}

    /**
     * Defaults are read from the PoweredRig statics, so registering leaves them as they are until
     * the live file sets a key.
     */
    public static void registerTunables() {
        LiveTune.register("crash.min_speed",       PoweredRig.CRASH_MIN_SPEED,       v -> PoweredRig.CRASH_MIN_SPEED = v);
        LiveTune.register("crash.damage_per_bps",  PoweredRig.CRASH_DAMAGE_PER_BPS,  v -> PoweredRig.CRASH_DAMAGE_PER_BPS = v);
    }
}
