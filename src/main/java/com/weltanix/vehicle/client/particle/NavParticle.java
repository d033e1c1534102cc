package com.weltanix.vehicle.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base class for Nav vehicle particles.
 *
 * The tick only snapshots the previous position and roll, ages the particle and
 * removes it at the end of its lifetime; movement and appearance are left to
 * the subclass through {@link #animate(float)}.
 */
@OnlyIn(Dist.CLIENT)
public abstract class NavParticle extends TextureSheetParticle {

    protected NavParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected NavParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /**
     * Final, so subclasses cannot skip the snapshot, the ageing or the removal.
     */
    @Override
    public final void m_5989_() {
        // Previous position and roll are copied before anything moves, so movement done in animate
        // interpolates from the last tick.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.f_107204_ = this.f_107231_;

        // Age is compared before it is incremented. With a lifetime of 100, animate sees 0.01
        // through 1.0, and the particle is removed on the 101st tick. A lifetime of 0 removes it
        // on the first tick, before the division.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float ageFraction = (float) this.f_107224_ / (float) this.f_107225_;
        // Apply sub-class lifecycle: subclasses move themselves, update their
        // velocity, scale alpha/size, etc.
        this.animate(ageFraction);
    }

    /**
     * Per-tick subclass update. `ageFraction` is 0 → 1 (age/lifetime).
     * Called AFTER the base class snapshots the previous tick's position, so
     * sub-class moves interpolate correctly across the tick.
     */
    protected abstract void animate(float ageFraction);
}
