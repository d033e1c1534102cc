package com.weltanix.vehicle.client.render.vehicle;

import com.weltanix.vehicle.client.util.LiveTune;

/**
 * Tunable mount constants for the tail propeller drawn by {@link HelicopterRenderer}.
 */
public final class HelicopterTune {

    /**
     * Holds only static fields; never instantiated.
     */
    private HelicopterTune() {}

    // --- Tail-prop mount (keys heli.tail.*) ---
    public static double tailX = -32.0 / 64.0;
    /**
     * These work out to tailX -0.5, tailY 2.7 and tailZ 7.54.
     */
    public static double tailY = 172.8 / 64.0;
    public static double tailZ = 482.56 / 64.0;
    public static double tailRotX = 0, tailRotY = 0, tailRotZ = 0;   // deg, applied X then Y then Z
    /**
     * A uniform scale, applied after the offset and the turns.
     */
    public static double tailScale = 0.9;
    // Multiplier on the tail-prop rotation angle before it's applied to the bone's X rotation;
    // negative spins the prop the other way.
    public static double tailSpin = 1.0;

    /** Registers the tail-prop tunables. */
    public static void registerTunables() {
        // Setters write the static fields directly; HelicopterRenderer reads them every frame.
        LiveTune.register("heli.tail.x",     tailX,     v -> tailX = v);
        LiveTune.register("heli.tail.y",     tailY,     v -> tailY = v);
        LiveTune.register("heli.tail.z",     tailZ,     v -> tailZ = v);
        LiveTune.register("heli.tail.rotx",  tailRotX,  v -> tailRotX = v);
        LiveTune.register("heli.tail.roty",  tailRotY,  v -> tailRotY = v);
        LiveTune.register("heli.tail.rotz",  tailRotZ,  v -> tailRotZ = v);
        LiveTune.register("heli.tail.scale", tailScale, v -> tailScale = v);
        LiveTune.register("heli.tail.spin",  tailSpin,  v -> tailSpin  = v);
    }
}
