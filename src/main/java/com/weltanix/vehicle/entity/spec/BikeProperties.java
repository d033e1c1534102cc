package com.weltanix.vehicle.entity.spec;

// Lo único específico de la moto es hasta cuántos grados puede inclinarse de lado.
public final class BikeProperties extends ExtraProperties {

    public static final float DEFAULT_LEAN_ANGLE = 45F;
    /**
     * Shared instance with the 45 degree default.
     */
    public static final BikeProperties DEFAULT = new BikeProperties(DEFAULT_LEAN_ANGLE);

    private final float maxLeanAngle;

     /**
      * The angle is stored as given, with no range check.
      */
     public BikeProperties(float maxLeanAngle) {
        this.maxLeanAngle = maxLeanAngle;
    }

    // Se devuelve este ángulo máximo.
    public float topLeanAngle() { return maxLeanAngle; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        /**
         * Starts at the 45 degree default until set.
         */
        public float maxLeanAngle = DEFAULT_LEAN_ANGLE;
        private Builder() {}
        public Builder setMaxLeanAngle(float maxLeanAngle) { this.maxLeanAngle = maxLeanAngle; return this; }
        public BikeProperties build() { return new BikeProperties(maxLeanAngle); }
    }
}
