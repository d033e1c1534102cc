package com.weltanix.vehicle.common;

/** Live-tunable knobs for the plane: model scale/placement, collision box and placement
 *  preview position. */
public final class PlaneTune {
    private PlaneTune() {}

    // Model scale, offset and yaw.
    public static double scaleX = 2.159, scaleY = 1.0, scaleZ = 2.01, geoX = -0.5, geoY = 0, geoZ = 0, geoYaw = 90.0;
    // Collision box of the marker: floor, height and inset.
    public static double bbFloor = 0.0, bbHeight = 16.0, bbInset = 0.0;
    // Preview position while placing.
    public static double previewX = -8, previewY = 16, previewZ = 5;
}
