package com.weltanix.vehicle.common;

/** Live-tunable knobs for the helipad: model placement (geoScale/geoY/geoZ/geoYaw), collision box
 *  and placement preview. */
public final class HelipadTune {
    private HelipadTune() {}
    /**
     * Public mutable statics, so live tuning can overwrite them; readers see the new value on
     * their next read.
     */
    public static double geoScale = 2.0, geoY = 0, geoZ = 0, geoYaw = 90.0;
    // Collision box of the marker: height and inset.
    public static double bbHeight = 6.0, bbInset = 0.0;
    // Height at which the preview floats while placing.
    public static double previewY = 7.0;
}
