package com.weltanix.vehicle.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A two-wheeled ground vehicle: leans into turns instead of rolling, and
 * eases to a parked lean and steer angle when nobody rides it.
 */
public abstract class TwoWheeler extends GroundRig {

    public TwoWheeler(EntityType<?> entityType, Level worldIn) {
        super(entityType, worldIn);
    }

    // ── Handling: lean replaces roll ──

    @Override
    protected void updateChassisTilt() {
        // Lean the frame into turns on top of the base tilt.
        super.updateChassisTilt();
        // Base tilt runs first. A parked bike's roll is eased from that result, while a ridden
        // bike's roll is overwritten by the lean.
        if (this.m_6688_() == null) {
            // Parked: ease toward the parked lean angle.
            float rest = getParkedLeanAngle();
            chassisRoll += (rest - chassisRoll) * 0.2f;
        } else {
            // Ridden: lean in proportion to how far the wheel is turned;
            // full steer gives full lean.
            float lean = topLeanAngle() * (getSteerAngle() / getMaxSteerAngle());
            // Scale the lean with speed, reaching full lean at speed 30.
            lean *= Mth.m_14008_(getSpeed() / 30.0, 0.0, 1.0);
            // For example, with a top lean of 30, steer at half its max and speed 15: 30 × 0.5 ×
            // 0.5 = 7.5, so roll is -7.5.
            chassisRoll = -lean;
        }
    }

    /**
     * The parked ease closes 30% of the gap per tick and runs only on the client.
     */
    @Override
    protected void easeSteering() {
        // Parked on the client: ease the drawn front wheel toward the parked
        // steer angle; otherwise use the shared steering ease.
        if (this.m_9236_().m_5776_() && this.m_6688_() == null)
            drawnSteerAngle += (getParkedSteerAngle() - drawnSteerAngle) * 0.3f;
        else
            super.easeSteering();
    }

    // ── Per-machine tuning ──

    /** From the bike spec — its top lean angle at full steer. */
    public float topLeanAngle() {
        return bikeSpec().topLeanAngle();
    }

    /** The front-wheel angle a parked bike settles to; 0 is straight. */
    public float getParkedSteerAngle() {
        return 0f;
    }

    /** The lean angle a parked bike settles to; 0 is upright. */
    public float getParkedLeanAngle() {
        return 0f;
    }

    /** This two-wheeler's tuning spec. */
    protected com.weltanix.vehicle.entity.spec.BikeProperties bikeSpec() {
        return getProperties().spec(com.weltanix.vehicle.entity.spec.BikeProperties.class);
    }

}
