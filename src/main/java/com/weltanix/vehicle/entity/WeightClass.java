/*
 * Holds fixed multipliers for grip, slide and slip easing for each weight class; all three classes
 * share grip and slide of 1.0 and differ only in slip easing.
 */
package com.weltanix.vehicle.entity;

/** Grip/slide/slip multipliers per rig weight class. */
public enum WeightClass {
    LEVE(1.0F, 1.0F, 1.25F),
    MEDIO(1.0F, 1.0F, 1.0F),
    PESADO(1.0F, 1.0F, 0.7F);

    private final float gripMult;
    private final float slideMult;
    private final float slipEase;

    WeightClass(float gripMult, float slideMult, float slipEase) {
        this.gripMult = gripMult;
        this.slideMult = slideMult;
        this.slipEase = slipEase;
    }

    public float getGripMult() { return gripMult; }

    public float getSlideMult() { return slideMult; }

    public float getSlipEase() { return slipEase; }
}
