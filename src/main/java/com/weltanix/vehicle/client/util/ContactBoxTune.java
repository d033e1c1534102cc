package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.common.ContactBoxes;
import com.weltanix.vehicle.entity.vehicle.RigContactShapes;

/**
 * Debug LIVE tuning (live_tune.txt) for the physics contact BOXES, in px.
 *
 * Tuning mutates the live box objects from ContactBoxes directly.
 */
public final class ContactBoxTune {
    private ContactBoxTune() {}

    public static void registerTunables() {
        // Keys follow contact.<vehicle>.<box>.<field>_px. If two boxes on one vehicle share a
        // name, they share keys, and only the last registered box is tuned.
        ContactBoxes.all().forEach((vehicle, boxes) -> {
            for (ContactBoxes.Box box : boxes) {
                String p = "contact." + vehicle + "." + box.name + ".";
                LiveTune.register(p + "half_w_px", box.halfW, v -> box.halfW = v);
                LiveTune.register(p + "y0_px", box.y0, v -> box.y0 = v);
                LiveTune.register(p + "y1_px", box.y1, v -> box.y1 = v);
                LiveTune.register(p + "z_back_px", box.zBack, v -> box.zBack = v);
                LiveTune.register(p + "z_front_px", box.zFront, v -> box.zFront = v);
            }
        });
        // Base cell size, clamped to at least 0.5.
        LiveTune.register("contact.cell", RigContactShapes.CELL,
                v -> RigContactShapes.CELL = Math.max(0.5, v));
    }
}
