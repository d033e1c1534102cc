package com.weltanix.vehicle.client;

import net.minecraft.world.phys.Vec3;

/**
 * An immutable packet of camera parameters for a rig.
 *
 * <p>Construct via the {@link Builder} obtained from {@link #builder()}:
 * <pre>
 *   CameraSettings.builder()
 *       .setPosition(new Vec3(0.0, 1.8, -3.5))
 *       .setRotation(new Vec3(-15.0, 0.0, 0.0))
 *       .setDistance(4.0)
 *       .build()
 * </pre>
 *
 * <p>{@link #CAMERA_ZERO} holds all default values.
 */
public record CameraSettings(
        /** Camera mode for this rig. */
        Mode mode,

        /** Damping strength. */
        float damping,

        /** Eye offset. */
        Vec3 eye,

        /** Camera rotation (x, y, z). */
        Vec3 tilt,

        /** Camera distance behind the eye. */
        double backOff
) {

    /** Defaults used by {@link #CAMERA_ZERO} and the builder. */
    public static final Mode DEFAULT_MODE = Mode.DAMPED;
    public static final float DEFAULT_DAMPING = 0.25f;
    public static final Vec3 DEFAULT_EYE = new Vec3(0.0, 1.5, 0.0);
    public static final Vec3 DEFAULT_TILT = new Vec3(10.0, 0.0, 0.0);
    /**
     * Declared as float but stored into the double backOff, and 4.0f widens exactly to 4.0.
     */
    public static final float DEFAULT_BACK_OFF = 4.0f;

    /**
     * Must stay below the defaults. Static fields initialise in textual order, and the Mode and
     * Vec3 defaults are not compile-time constants.
     */
    public static final CameraSettings CAMERA_ZERO = new CameraSettings(
            DEFAULT_MODE,
            DEFAULT_DAMPING,
            DEFAULT_EYE,
            DEFAULT_TILT,
            DEFAULT_BACK_OFF
    );

    /**
     * LOCKED is the same instance as RIGID, so == and switch treat them alike, while values()
     * lists only RIGID and DAMPED.
     */
    public enum Mode {
        RIGID, DAMPED;

        /** Alias for {@link #RIGID}. */
        public static final Mode LOCKED = RIGID;
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------
    public Mode    getType()     { return mode; }
    /**
     * Getter names follow the builder setters, not the components: getStrength returns damping,
     * getPosition eye, getRotation tilt and getDistance backOff.
     */
    public float   getStrength() { return damping; }
    public Vec3    getPosition() { return eye; }
    public Vec3    getRotation() { return tilt; }
    public double  getDistance() { return backOff; }

    // -------------------------------------------------------------------------
    // Builder
    // -------------------------------------------------------------------------

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fluent builder for {@link CameraSettings}.
     * Unspecified fields fall back to the class-level defaults.
     */
    public static class Builder {
        /**
         * Builds start from the same defaults as CAMERA_ZERO. No setter exists for mode or
         * damping, so every built instance keeps DEFAULT_MODE and DEFAULT_DAMPING.
         */
        private Mode mode     = DEFAULT_MODE;
        private float damping = DEFAULT_DAMPING;
        private Vec3  eye     = DEFAULT_EYE;
        private Vec3  tilt    = DEFAULT_TILT;
        private double backOff = DEFAULT_BACK_OFF;

        public Builder setPosition(Vec3 eye) {
            this.eye = eye;
            return this;
        }

        public Builder setPosition(double x, double y, double z) {
            return setPosition(new Vec3(x, y, z));
        }

        public Builder setRotation(Vec3 tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setRotation(double x, double y, double z) {
            return setRotation(new Vec3(x, y, z));
        }

        public Builder setDistance(double backOff) {
            this.backOff = backOff;
            return this;
        }

        /**
         * Each call snapshots the current fields, so one builder can yield several instances.
         */
        public CameraSettings build() {
            return new CameraSettings(mode, damping, eye, tilt, backOff);
        }
    }
}
