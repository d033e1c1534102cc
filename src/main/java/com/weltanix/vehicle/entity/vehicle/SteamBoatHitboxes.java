package com.weltanix.vehicle.entity.vehicle;

/**
 * Per-part boxes of the steam boat model in model space relative to the entity origin; they are scaled by the
 * body pose scale when placed in the world (see {@link ShipCollisionShapes}).
 */
public final class SteamBoatHitboxes {

    /**
     * Holds constants only. The role in each BOXES row is stored as a float and cast to int when
     * read. The three size entries are full sizes that ShipCollisionShapes halves and scales.
     */
    private SteamBoatHitboxes() {}

    /** Box roles: solid only, click only, click and solid, none. */
    public static final int COLLISION = 0, CLICK = 1, CLICK_COLLISION = 2, NONE = 3;

    /** { center X, center Y, center Z, full size X, full size Y, full size Z, role } */
    public static final float[][] BOXES = {
        {0.0f, 0.5f, -1.0625f, 0.25f, 0.125f, 0.25f, 2.0f},
        {0.575f, 0.59375f, 0.00625f, 0.2875f, 0.3125f, 0.6625f, 0.0f},
        {0.0f, 0.40938f, -0.03125f, 0.875f, 0.06875f, 2.3125f, 0.0f},
        {0.0f, 0.28125f, -0.03125f, 0.875f, 0.1875f, 2.1875f, 1.0f},
        {0.0f, 0.09375f, -0.09375f, 0.875f, 0.1875f, 2.0625f, 3.0f},
        {0.0f, 0.78125f, -0.09375f, 0.5f, 0.6875f, 0.5f, 1.0f},
        {0.32578f, 0.95859f, -0.6875f, 0.09844f, 1.16719f, 0.09844f, 0.0f},
        {-0.56875f, 0.59375f, 0.00625f, 0.2875f, 0.3125f, 0.6625f, 0.0f},
    };
}
