package com.weltanix.vehicle.entity.spec;

// Afinación del rotor: cuánto gira hacia donde mira el piloto y cuánto se inclina.
public final class RotorProperties extends ExtraProperties {

    /**
     * Share of the gap between the craft's yaw and the pilot's head yaw closed each tick; 0.1
     * closes a 90 degree gap to about 8 degrees in 24 ticks.
     */
    public static final float DEFAULT_TURN_BIAS = 0.1F;
    /**
     * Most the body pitches or rolls while flying, in degrees.
     */
    public static final float DEFAULT_LEAN_ANGLE = 20F;

    /**
     * Shared instance with the defaults above.
     */
    public static final RotorProperties DEFAULT = builder().build();

    private final float turnBias;
    private final float maxLeanAngle;

    private RotorProperties(float turnBias, float maxLeanAngle) {
        this.turnBias = turnBias;
        this.maxLeanAngle = maxLeanAngle;
    }

    public float turnBias() { return turnBias; }
    public float topLeanAngle() { return maxLeanAngle; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        /**
         * No setters yet; the helicopter uses the defaults.
         */
        private final float turnBias = DEFAULT_TURN_BIAS;
        private final float maxLeanAngle = DEFAULT_LEAN_ANGLE;

        private Builder() {}
        public RotorProperties build() { return new RotorProperties(turnBias, maxLeanAngle); }
    }
}
