package com.weltanix.vehicle.util;

import net.minecraft.core.Direction;

public class CollisionUtil {

    private CollisionUtil() {}

    /**
     * Turns x/z bounds (or a point, with both pairs equal) authored for EAST to the given facing
     * within a 0..1 block, the same turn VoxelShapeUtil applies to shapes.
     *
     * @return {x1, z1, x2, z2}; for a point, {x, z, x, z}
     */
    public static double[] normalizeSpin(Direction facing, double aX, double aZ, double cX, double cZ) {
        return switch (facing) {
            // Example: the point (0.29, 1.06) becomes (-0.06, 0.29) for SOUTH, (1.06, 0.71) for
            // NORTH and (0.71, -0.06) for WEST.
            case SOUTH -> new double[]{1.0D - cZ, aX, 1.0D - aZ, cX};
            case WEST -> new double[]{1.0D - cX, 1.0D - cZ, 1.0D - aX, 1.0D - aZ};
            case NORTH -> new double[]{aZ, 1.0D - cX, cZ, 1.0D - aX};
            // EAST and any vertical direction keep the bounds unchanged.
            default -> new double[]{aX, aZ, cX, cZ};
        };
    }
}
