package com.weltanix.vehicle.util;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VoxelShapeUtil {
    /**
     * Pre-calculates the shapes of an object based on its flat shape
     *
     * @param source The flat shape
     */
    public static VoxelShape[] flatShapes(VoxelShape source) {
        // Take out the shape, rotates and saves it
        VoxelShape[] shapes = new VoxelShape[4];

        int index = 0;

        // Go through and bind all the shapes
        for (Direction facing : new Direction[]{Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}) {
            shapes[index++] = rotate(source, facing);
        }

        return shapes;
    }

    /**
     * This is used to rotate a flat shape
     *
     * @param shape       The shape
     * @param orientation The orientation
     */
    public static VoxelShape rotate(VoxelShape shape, Direction orientation) {
        double[] buffer = new double[]{shape.m_83288_(Direction.Axis.X), shape.m_83288_(Direction.Axis.Z), shape.m_83297_(Direction.Axis.X), shape.m_83297_(Direction.Axis.Z)};

        double[] pos = retune(orientation, buffer[0], buffer[1], buffer[2], buffer[3]);

        // The Y range is copied as is, and only X and Z are turned.
        return Shapes.m_83048_(pos[0], shape.m_83288_(Direction.Axis.Y), pos[1], pos[2], shape.m_83297_(Direction.Axis.Y), pos[3]);
    }

    /**
     * Used to retune a block
     *
     * @param aX The initial x point 1
     * @param aZ The initial z point 1
     * @param cX The initial x point 2
     * @param cZ The initial z point 2
     * @return The rotated x/z bounds
     */
    private static double[] retune(Direction facing, double aX, double aZ, double cX, double cZ) {
        return switch (facing) {
            // Each case returns {x1, z1, x2, z2} within a 0..1 block, so the first values stay
            // below the second when the inputs are ordered. Example: x 0..0.25, z 0..0.5 becomes
            // SOUTH x 0.5..1, z 0..0.25.
            case SOUTH -> new double[]{1.0D - cZ, aX, 1.0D - aZ, cX};
            case WEST -> new double[]{1.0D - cX, 1.0D - cZ, 1.0D - aX, 1.0D - aZ};
            case NORTH -> new double[]{aZ, 1.0D - cX, cZ, 1.0D - aX};
            // EAST and any vertical direction keep the bounds unchanged.
            default -> new double[]{aX, aZ, cX, cZ};
        };
    }

}
