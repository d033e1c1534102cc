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

/** A spray bead thrown off by a boat: it falls under its own gravity, loses horizontal speed
 *  to drag and fades out quadratically over its life. */
@OnlyIn(Dist.CLIENT)
public class BoatSplashParticle extends NavParticle {

    /** Gravity applied to the vertical velocity each tick. */
    private static final double GRAVITY = 0.04D;

    protected BoatSplashParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z);
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        // This gives a random value in [0.35, 0.55).
        this.f_107663_ = 0.35F + this.f_107223_.m_188501_() * 0.2F;
        // This gives 12 to 19 ticks inclusive, because the bound of 8 is exclusive.
        this.f_107225_ = 12 + this.f_107223_.m_188503_(8);
        this.f_107230_ = 1.0F;
        this.f_107219_ = false; // no block collision
        this.f_107226_ = 0.0F;  // no vanilla gravity — animate() applies its own
    }

    /** Pull in gravity, advance, drag the horizontal velocity, and fade quadratically so the
     *  bead stays bright early and thins out towards the end of its life. */
    @Override
    protected void animate(float age) {
        // Gravity is added before the move, so the bead already falls on this tick. Starting from
        // rest, the vertical step after 10 ticks is -0.4.
        this.f_107216_ -= GRAVITY;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // Drag applies only to the horizontal parts. At 0.92 per tick, about 43% of the speed
        // remains after 10 ticks.
        this.f_107215_ *= 0.92D;
        this.f_107217_ *= 0.92D;

        // Age runs as the 0–1 life fraction. At 0.5 the alpha is 0.75, and at 0.9 it is 0.19.
        this.f_107230_ = 1.0F - (age * age);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz) {
            BoatSplashParticle particle = new BoatSplashParticle(level, x, y, z, vx, vy, vz);
            particle.m_108335_(this.sprites);
            return particle;
        }
    }
}
