package com.weltanix.vehicle.entity;

/**
 * Drive arrangement. Each entry carries a slide multiplier, a rough-terrain
 * relief value and a handbrake slip factor.
 */
public enum Drivetrain {
    /**
     * slideMult and roughRelief are the same for all three. Only handbrakeSlip differs, from 0.75
     * for AWD up to 1.3 for FWD.
     */
    AWD(1.0f, 0.0f, 0.75f),
    RWD(1.0f, 0.0f, 1.15f),
    FWD(1.0f, 0f, 1.3f);

    private final float slideMult;
    private final float roughRelief;
    private final float handbrakeSlip;

    Drivetrain(float slideMult, float roughRelief, float handbrakeSlip) {
        this.slideMult = slideMult;
        this.roughRelief = roughRelief;
        this.handbrakeSlip = handbrakeSlip;
    }

    public float getSlideMult() { return slideMult; }
    public float getRoughRelief() { return roughRelief; }
    public float getHandbrakeSlip() { return handbrakeSlip; }
}
