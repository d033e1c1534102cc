package com.weltanix.vehicle.client.particle;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class TireSmokeParticle extends NavParticle {

    // Tuning knobs.
    private static final int   LIFE_BASE     = 44;
    private static final int   LIFE_SPREAD   = 26;
    private static final float SIZE_START    = 0.32f;
    private static final float SIZE_GROWTH   = 0.60f;
    private static final double DRAG         = 0.977;   // velocity decay per tick
    private static final float FADE          = 0.945f;  // alpha decay per tick

    private final SpriteSet frames;

    public TireSmokeParticle(ClientLevel world, double x, double y, double z,
                             double xSpeed, double ySpeed, double zSpeed, SpriteSet frames) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed);
        this.frames = frames;
        // Lifetime is 44 to 69 ticks.
        this.f_107225_ = LIFE_BASE + this.f_107223_.m_188503_(LIFE_SPREAD);
        this.f_107663_ = SIZE_START;
        // Overwrites the velocity with the exact spawner values, so the launch speed is used
        // unchanged.
        this.f_107215_ = xSpeed; this.f_107216_ = ySpeed; this.f_107217_ = zSpeed;
        // Pick the first frame so the particle has a sprite from the start.
        this.m_108339_(frames);
    }

    /**
     * Size grows linearly from 0.32 to 0.92 over the life.
     */
    @Override
    protected void animate(float ageFraction) {
        // Advance through the loaded frames as the particle ages.
        this.m_108339_(frames);

        // Grow linearly, fade geometrically, drift outward.
        this.f_107663_ = SIZE_START + SIZE_GROWTH * ageFraction;
        // Alpha is multiplied every tick and never reaches zero by itself. After 44 ticks it is
        // about 8% of its start, and removal comes from the lifetime.
        this.f_107230_ *= FADE;
        // NavParticle's tick doesn't move the particle, so integrate position here.
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // damp velocity so particles don't fly off
        this.f_107215_ *= DRAG;
        // All three axes are damped, vertical included. After 44 ticks velocity is about 36% of
        // launch (0.977^44).
        this.f_107216_ *= DRAG;
        this.f_107217_ *= DRAG;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public record Factory(SpriteSet frames) implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                                 double x, double y, double z,
                                                 double xd, double yd, double zd) {
            return new TireSmokeParticle(level, x, y, z, xd, yd, zd, frames);
        }
    }
}
