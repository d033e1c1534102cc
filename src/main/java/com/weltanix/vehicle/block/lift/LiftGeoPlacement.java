package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.assembly.LiftType;

/**
 * Per-lift-type placement of the {@code lift.geo.json} model: its Y-rotation and how far it is shifted back.
 */
public final class LiftGeoPlacement {

    private LiftGeoPlacement() {}

    /** Y-rotation in degrees for the {@code lift.geo.json}: motorcycle uses {@code 270}, every other type {@code 90}. */
    public static float yaw(LiftType type) {
        return switch (type) {
            case MOTORCYCLE -> 270F;
            // WATER has its own case but the same 90 degrees as the default.
            case WATER -> 90F;
            default -> 90F;
        };
    }

    /** Horizontal distance, in blocks, the model is shifted back for each lift type. */
    public static float backOffset(LiftType type) {
        return switch (type) {
            case WATER -> 3.00F;
            // AIR and PLANE are not shifted; any type not named here gets 2.5 blocks.
            case AIR, PLANE -> 0F;
            case MOTORCYCLE -> 0.95F;
            default -> 2.50F;
        };
    }

}
