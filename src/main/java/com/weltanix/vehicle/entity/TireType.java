package com.weltanix.vehicle.entity;

/**
 * Constructor arguments, in order, are base grip, road multiplier, dirt multiplier and grip while
 * sliding. Every type keeps road and dirt at 1, so only base grip and sliding grip set types
 * apart.
 */
public enum TireType implements ITireType {
    // Road/street rubber: 0.81 base grip, little grip left while sliding.
    ROAD(0.81f, 1f, 1f, 0.06f),
    // Racing compound: higher base grip (0.91).
    TRACK(0.91f, 1f, 1f, 0.16f),
    // Off-road rubber: slightly lower base grip than road rubber.
    TRAIL(0.79f, 1f, 1f, 0.19f),
    // Rear (drive) tires of trucks — behaves like the trail tire.
    TRUCK_REAR(0.79f, 1f, 1f, 0.19f),
    // Two-wheeler rubber, same figures as the track compound.
    MOTORCYCLE(0.91f, 1f, 1f, 0.16f),
    // Heavy-load rubber, same figures as the trail tire.
    HEAVY_DUTY(0.79f, 1f, 1f, 0.19f);

    /**
     * A tire compound's coefficients: base grip, road and dirt multipliers,
     * and grip while sliding.
     */
    private record Grip(float base, float road, float dirt, float slack) {}
    private final Grip g;

    TireType(float base, float road, float dirt, float slack) {
        this.g = new Grip(base, road, dirt, slack);
    }

    @Override public float getGripBase() { return g.base(); }
    @Override public float getRoadGrip() { return g.road(); }
    @Override public float getDirtGrip() { return g.dirt(); }
    @Override public float gripWhileSliding() { return g.slack(); }

}
