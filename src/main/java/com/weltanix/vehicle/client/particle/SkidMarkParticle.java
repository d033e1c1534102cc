/*
 * Renders a flat rectangle rotated by a yaw angle that never moves, holds its alpha and then fades
 * out. The provider reuses the three velocity arguments as yaw, surface type and size scale. The
 * constructor turns these into half-extents, a tint and a base alpha, and the render method
 * rotates the four local corners by the yaw.
 */
package com.weltanix.vehicle.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SkidMarkParticle extends NavParticle {

    private final float yaw;
    private final float halfWidth;
    private final float halfLength;
    private final float baseAlpha;

    protected SkidMarkParticle(ClientLevel level, double x, double y, double z, float yaw, int surfaceType, float sizeScale) {
        super(level, x, y, z);
        this.yaw = yaw;
        // With sizeScale 1 the mark is 0.28 by 0.68. With sizeScale 2 the width doubles to 0.56,
        // but the half-length only grows to 0.391.
        this.halfWidth = 0.14f * sizeScale;
        this.halfLength = 0.34f * (0.85f + 0.15f * sizeScale);
        // Velocity is zeroed and animate never moves the particle, so the mark stays where it
        // spawned.
        this.f_107225_ = 300;
        this.f_107219_ = false;
        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;

        // Any value other than 1 or 2 takes the default tint. baseAlpha is final, so every branch
        // must assign it.
        switch (surfaceType) {
            case 1 -> { this.m_107253_(0.32f, 0.22f, 0.13f); this.baseAlpha = 0.50f; }
            case 2 -> { this.m_107253_(0.02f, 0.02f, 0.02f); this.baseAlpha = 0.22f; }
            default -> { this.m_107253_(0.07f, 0.07f, 0.07f); this.baseAlpha = 0.6f; }
        }
        this.f_107230_ = this.baseAlpha;
    }

    @Override
    protected void animate(float ageFraction) {
        // Over 300 ticks, alpha holds until tick 165 and is half of baseAlpha at life 0.775.
        this.f_107230_ = ageFraction < 0.55f ? this.baseAlpha : this.baseAlpha * (1.0f - (ageFraction - 0.55f) / 0.45f);
    }

    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float partialTicks) {
        float x = (float)(Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_) - camera.m_90583_().m_7096_());
        float y = (float)(Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_) - camera.m_90583_().m_7098_());
        float z = (float)(Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_) - camera.m_90583_().m_7094_());

        float cosYaw = Mth.m_14089_(this.yaw);
        float sinYaw = Mth.m_14031_(this.yaw);

        float[][] local = new float[][]{
                {-this.halfWidth, -this.halfLength},
                {-this.halfWidth,  this.halfLength},
                { this.halfWidth,  this.halfLength},
                { this.halfWidth, -this.halfLength},
        };

        float u0 = this.m_5970_(), u1 = this.m_5952_();
        float v0 = this.m_5951_(), v1 = this.m_5950_();

        // These follow the corner order, so u varies across the width and v along the length.
        float[] uArr = new float[]{u1, u1, u0, u0};
        float[] vArr = new float[]{v1, v0, v0, v1};

        int light = this.m_6355_(partialTicks);

        for (int i = 0; i < 4; i++) {
            float lx = local[i][0];
            float lz = local[i][1];

            // Yaw 0 lays the length along world Z. With yaw π/2, worldX = -lz and worldZ = lx,
            // which lays it along X. The Y coordinate is never offset.
            float worldX = lx * cosYaw - lz * sinYaw;
            float worldZ = lx * sinYaw + lz * cosYaw;

            vc.m_5483_(x + worldX, y, z + worldZ)
                    .m_7421_(uArr[i], vArr[i])
                    .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                    .m_85969_(light)
                    .m_5752_();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Factory(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // Rounding stops a value such as 0.9999 from truncating to surface type 0.
            SkidMarkParticle p = new SkidMarkParticle(level, x, y, z, (float) xd, (int) Math.round(yd), (float) zd);
            p.m_108335_(sprites);
            return p;
        }
    }
}
