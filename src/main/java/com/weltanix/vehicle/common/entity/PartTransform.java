package com.weltanix.vehicle.common.entity;

import net.minecraft.world.phys.Vec3;

/**
 * Immutable placement of a model part: offset in model pixels, rotation in degrees (X, Y, then Z)
 * and a uniform scale.
 */
public final class PartTransform {

    /**
     * No offset, no rotation, scale 1.
     */
    public static final PartTransform DEFAULT = new PartTransform(0, 0, 0, 0, 0, 0, 1);

    private final double x;
    private final double y;
    private final double z;
    private final double rotX;
    private final double rotY;
    private final double rotZ;
    private final double scale;

    private PartTransform(double x, double y, double z, double rotX, double rotY, double rotZ, double scale) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        this.scale = scale;
    }

    /** Only a scale; the part stays at the origin, unrotated. */
    public static PartTransform create(double scale) {
        return new PartTransform(0, 0, 0, 0, 0, 0, scale);
    }

    /**
     * Offsets are model pixels (1/16 block) and rotations degrees. Nothing is range-checked.
     */
    public static PartTransform create(double x, double y, double z, double rotX, double rotY, double rotZ, double scale) {
        return new PartTransform(x, y, z, rotX, rotY, rotZ, scale);
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getRotX() { return rotX; }
    public double getRotY() { return rotY; }

    /** The Z rotation, in degrees. */
    public double rollOf() { return rotZ; }

    public double getScale() { return scale; }

    /**
     * The offset as a new vector, still in pixels and unscaled.
     */
    public Vec3 offsetOf() { return new Vec3(x, y, z); }
}
