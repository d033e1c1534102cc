package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.common.TrailerBoxes;

/**
 * Registers each trailer's cargo box corners ({@code x0/y0/z0}, {@code x1/y1/z1}) with
 * {@link LiveTune}, read from {@link TrailerBoxes#all()}.
 */
public final class TrailerBoxTune {

    private TrailerBoxTune() {}

    public static void registerTunables() {
        // Each trailer maps to a single Box; the setters below write into that same shared Box, so
        // a tuned value applies wherever the Box is read.
        TrailerBoxes.all().forEach((trailer, boxes) -> {
           TrailerBoxes.Box bb = boxes;
           // Keys look like "trailer.<id>.box.x0".
           String p = "trailer." + trailer + ".box.";
           LiveTune.register(p + "x0", bb.x0, v -> bb.x0 = v);
            LiveTune.register(p + "y0", bb.y0, v -> bb.y0 = v);
            LiveTune.register(p + "z0", bb.z0, v -> bb.z0 = v);
            LiveTune.register(p + "x1", bb.x1, v -> bb.x1 = v);
            LiveTune.register(p + "y1", bb.y1, v -> bb.y1 = v);
            LiveTune.register(p + "z1", bb.z1, v -> bb.z1 = v);
       });
    }
}
