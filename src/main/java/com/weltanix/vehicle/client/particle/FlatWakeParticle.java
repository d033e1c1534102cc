/*
 * Draws a horizontal quad at the particle's height that grows linearly from a start half-size to
 * an end half-size while its alpha falls linearly to zero, with optional damped sideways drift.
 * NavParticle's tick passes the age fraction to animate, which recomputes size, alpha and
 * position. The render method then reads the interpolated position and the current size to emit
 * four vertices. Only the foam provider copies the spawn velocity, so only foam drifts.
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

/**
 * Quad lying flat on the water (XZ plane, facing +Y), aligned with world X/Z.
 * It grows from a start size to an end size and fades out over its life.
 *
 * Three factories:
 *   - foam:     hull swirl, slow growth, sideways drift
 *   - ripple:   stern ring, faster growth, fades quicker
 *   - bigFoam:  large static patch
 */
@OnlyIn(Dist.CLIENT)
public class FlatWakeParticle extends NavParticle {

    // Per-tune starting + ending scale and alpha. Set by the factory.
    private final float startSize, endSize, startAlpha;

    /**
     * The start and end values are kept because animate recomputes size and alpha from them every
     * tick rather than decaying the current values.
     */
    protected FlatWakeParticle(ClientLevel level, double x, double y, double z,
                               float startSize, float endSize, float startAlpha, int lifetime) {
        super(level, x, y, z);
        this.startSize = startSize;
        this.endSize = endSize;
        this.startAlpha = startAlpha;
        this.f_107225_ = lifetime;
        this.f_107663_ = startSize;
        this.f_107230_ = startAlpha;
        this.f_107219_ = false;           // drift is applied manually in animate
        // With all velocity zeroed, animate's drift branch runs only if a caller writes velocity
        // after construction, as FoamFactory does.
        this.f_107215_ = 0; this.f_107216_ = 0; this.f_107217_ = 0;
    }

    @Override
    protected void animate(float life) {
        // Linear growth + linear fade.
        this.f_107663_ = Mth.m_14179_(life, startSize, endSize);
        // On the last animated tick the age equals the lifetime, so life is exactly 1.0: the quad
        // is fully transparent at endSize, and NavParticle removes it on the next tick. Foam at
        // age 50 of 100: size = 0.6 + 0.5 * 5.4 = 3.3, alpha = 0.275.
        this.f_107230_ = startAlpha * (1.0F - life);
        // Horizontal drift with damping.
        if (this.f_107215_ != 0 || this.f_107217_ != 0) {
            // The particle moves only in X and Z. Keeping 99% of the drift each tick leaves about
            // 0.366 of the initial speed after 100 ticks.
            this.m_6257_(this.f_107215_, 0, this.f_107217_);
            this.f_107215_ *= 0.99; this.f_107217_ *= 0.99;
        }
    }

    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        // Interpolates between the previous and current positions that NavParticle's tick
        // snapshots, then subtracts the camera position.
        float x = (float)(Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_) - cam.m_7096_());
        float y = (float)(Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_) - cam.m_7098_());
        float z = (float)(Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_) - cam.m_7094_());
        float size = this.m_5902_(partialTicks);

        // Quad in XZ plane (Y up). Four corners around origin at y=0.
        Vector3f[] verts = new Vector3f[] {
            new Vector3f(-1, 0, -1),
            new Vector3f(-1, 0,  1),
            new Vector3f( 1, 0,  1),
            new Vector3f( 1, 0, -1),
        };
        // Corners at ±1 make size a half-extent, so a size of 3.3 spans 6.6 blocks.
        for (Vector3f v : verts) v.mul(size);

        float u0 = this.m_5970_(), u1 = this.m_5952_();
        float v0 = this.m_5951_(), v1 = this.m_5950_();
        int light = this.m_6355_(partialTicks);

        // Corners (-,-), (-,+), (+,+), (+,-) pair with UVs (u1,v1), (u1,v0), (u0,v0), (u0,v1),
        // which stretches the texture once over the quad. Reordering the corners without their UVs
        // flips the texture.
        vc.m_5483_(x + verts[0].x(), y + verts[0].y(), z + verts[0].z())
          .m_7421_(u1, v1).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
        vc.m_5483_(x + verts[1].x(), y + verts[1].y(), z + verts[1].z())
          .m_7421_(u1, v0).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
        vc.m_5483_(x + verts[2].x(), y + verts[2].y(), z + verts[2].z())
          .m_7421_(u0, v0).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
        vc.m_5483_(x + verts[3].x(), y + verts[3].y(), z + verts[3].z())
          .m_7421_(u0, v1).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // ---- Factories ----------------------------------------------------------

    /** Hull-swirl foam. Slow growth, slight drift. */
    @OnlyIn(Dist.CLIENT)
    public static class FoamFactory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public FoamFactory(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd) {
            // The spawn's xd and zd become the drift, and yd is ignored.
            FlatWakeParticle p = new FlatWakeParticle(level, x, y, z, 0.6F, 6.0F, 0.55F, 100);
            p.f_107215_ = xd; p.f_107217_ = zd;
            p.m_108335_(sprites);
            return p;
        }
    }

    /** Stern ripple. Faster growth, fades quicker. */
    @OnlyIn(Dist.CLIENT)
    public static class RippleFactory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public RippleFactory(SpriteSet sprites) { this.sprites = sprites; }

        /**
         * Every velocity argument is ignored. Example: at tick 25 of 50 the half-size is 2.75 and
         * the alpha is 0.2.
         */
        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd) {
            // Short lifetime (50 ticks), no drift.
            FlatWakeParticle p = new FlatWakeParticle(level, x, y, z, 1.0F, 4.5F, 0.4F, 50);
            p.m_108335_(sprites);
            return p;
        }
    }

    /** Large foam patch without drift. */
    @OnlyIn(Dist.CLIENT)
    public static class BigFoamFactory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public BigFoamFactory(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd) {
            // A half-size of 11.0 means the patch ends 22 blocks wide.
            FlatWakeParticle p = new FlatWakeParticle(level, x, y, z, 2.5F, 11.0F, 0.55F, 100);
            p.m_108335_(sprites);
            return p;
        }
    }
}
