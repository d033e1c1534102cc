package com.weltanix.vehicle.client.particle;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Generic surface-dust puff. It is launched with the velocity supplied by the
 * spawner (applied in world space), grows with that launch speed, spins, falls
 * under light gravity and fades out over the later part of its life.
 */
@OnlyIn(Dist.CLIENT)
public class SurfaceParticle extends TextureSheetParticle {

    private final float opacity;

    public SurfaceParticle(ClientLevel world, double x, double y, double z,
                           double xd, double yd, double zd, SpriteSet sprites, float sizeMul, float opacity) {
        super(world, x, y, z);

        this.opacity = opacity;
        // Initial velocity as given by the spawner; the base tick integrates it.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        // Faster launches spread further, so they also get a bigger puff.
        float speedKick = (float) Math.sqrt(xd * xd + yd * yd + zd * zd);
        // Example: speed 0.5 gives 1.0 + 0.8 = 1.8. From speed 0.75 upward it is capped at 2.2.
        float spreadKick = 1.0f + Math.min(speedKick * 1.6f, 1.2f);

        // Size: base 0.22-0.38, scaled by launch speed and by the caller's size multiplier.
        this.f_107663_ = (0.22f + this.f_107223_.m_188501_() * 0.16f) * spreadKick * sizeMul;
        // 16-31 ticks, plus extra life for dust larger than 1x.
        this.f_107225_ = 16 + this.f_107223_.m_188503_(16) + (int)(10f * Math.max(0f, sizeMul - 1f));
        // Light gravity so the puff arcs up briefly then settles; weaker for bigger dust.
        this.f_107226_ = 0.35f / Math.max(1f, sizeMul * 0.7f);
        // Slow velocity decay.
        this.f_172258_ = 0.94f;
        // Example for sizeMul 2: life gains 10 ticks (26-41) and gravity drops from 0.35 to 0.25.
        // Opacity stays at this value until 30% of life, when the tick starts fading it.
        this.f_107230_ = opacity;

        // Pick a random sprite from the factory's sprite set.
        this.m_108337_(sprites.m_213979_(this.f_107223_));

        // Random initial roll for angular variety.
        this.f_107231_ = this.f_107223_.m_188501_() * (float) Math.PI * 2f;
        // Previous roll equals roll, so the first frame does not interpolate from a roll of zero.
        this.f_107204_ = this.f_107231_;
    }

    /**
     * Spins the quad by a fixed amount every tick, then runs the base tick and
     * fades the particle out over the last 70% of its life.
     */
    @Override
    public void m_5989_() {
        // Previous roll is taken before the 0.15 step so rendering interpolates the spin. At 0.15
        // per tick a full turn takes about 42 ticks.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += 0.15f;
        super.m_5989_();
        // The base tick already applies gravity + friction. Add a fade so the
        // particle dissipates instead of vanishing at the age cap.
        float t = (float) this.f_107224_ / (float) this.f_107225_;
        // Example: at t = 0.65 alpha is half of opacity. The max keeps alpha from going negative.
        if (t > 0.30f) {
            this.f_107230_ = this.opacity * Math.max(0f, 1f - (t - 0.30f) / 0.70f);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final float sizeMul;

        public Factory(SpriteSet sprites) { this(sprites, 1f); }

        /** @param sizeMul size multiplier for all particles of this factory; the simpler ctor defaults to 1.0. */
        public Factory(SpriteSet sprites, float sizeMul) {
            this.sprites = sprites;
            this.sizeMul = sizeMul;
        }

        /**
         * The type-specific multiplier is combined with this factory's sizeMul, and the type also
         * selects the opacity.
         */
        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                                 double x, double y, double z, double xd, double yd, double zd) {
            // Per-type size and opacity tune from DownwashTune.
            return new SurfaceParticle(level, x, y, z, xd, yd, zd, sprites,
                    sizeMul * DownwashTune.dustSizeMul(type),
                    DownwashTune.dustAlpha(type));
        }
    }
}
