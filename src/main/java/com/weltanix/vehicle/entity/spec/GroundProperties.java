package com.weltanix.vehicle.entity.spec;

// Lo específico de los vehículos de tierra: carga del arranque, derrape, freno y marcha atrás.
public final class GroundProperties extends ExtraProperties {

    public static final boolean DEFAULT_CAN_CHARGE = false;
    public static final boolean DEFAULT_CAN_SLIDE = false;
    /**
     * Share of the forward speed taken away per braking tick; the same 5% GroundRig takes when
     * reverse throttle is held while still moving forward.
     */
    public static final float DEFAULT_BRAKE_FORCE = 0.05F;
    /**
     * In GroundRig's internal velocity units (blocks per second × 0.6), the same 3.33 cap its
     * reverse drive uses.
     */
    public static final float DEFAULT_TOP_REVERSE_SPEED = 3.33F;

    /**
     * Shared instance: no wind-up launch, no drift, default brake and reverse cap. Rigs without
     * their own GroundProperties get this one.
     */
    public static final GroundProperties DEFAULT = builder().build();

    private final boolean canCharge;
    private final boolean canSlide;
    private final float brakeForce;
    private final float topReverseSpeed;

    private GroundProperties(Builder b) {
        this.canCharge = b.canCharge;
        this.canSlide = b.canSlide;
        this.brakeForce = b.brakeForce;
        this.topReverseSpeed = b.topReverseSpeed;
    }

    /**
     * Set through setCanCharge: holding throttle and handbrake winds the rig up for a launch.
     */
    public boolean canWindUp() { return canCharge; }

    /**
     * Set through setCanSlide: the rear may slip under the handbrake.
     */
    public boolean canDrift() { return canSlide; }

    public float getBrakeForce() { return brakeForce; }
    public float topReverseSpeed() { return topReverseSpeed; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private boolean canCharge = DEFAULT_CAN_CHARGE;
        private boolean canSlide = DEFAULT_CAN_SLIDE;
        /**
         * No setter yet; every rig gets the defaults.
         */
        private final float brakeForce = DEFAULT_BRAKE_FORCE;
        private final float topReverseSpeed = DEFAULT_TOP_REVERSE_SPEED;

        private Builder() {}
        public Builder setCanCharge(boolean canCharge) { this.canCharge = canCharge; return this; }
        public Builder setCanSlide(boolean canSlide) { this.canSlide = canSlide; return this; }
        public GroundProperties build() { return new GroundProperties(this); }
    }
}
