package com.weltanix.vehicle.client.particle;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.weltanix.vehicle.client.util.ShaderHelper;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A dust cloud puff: it grows from its start size to its end size, fades in quickly and then
 * out over the rest of its life, and drifts with drag. Drawn with {@link #SOFT_DUST} unless a
 * shader pack is active, in which case the vanilla particle sheet is used.
 */
@OnlyIn(Dist.CLIENT)
public class DustCloudParticle extends NavParticle {

    private final SpriteSet sprites;
    private final float startSize;
    private final float endSize;
    private final float maxAlpha;

    public DustCloudParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                             SpriteSet sprites, float r, float g, float b, float sizeBase, float maxAlpha, float spread) {
        super(level, x, y, z);
        this.sprites = sprites;
        // The global spawnAlphaScale is applied once, here, on top of the per-material cloudAlpha
        // that the factory already folded in.
        this.maxAlpha = maxAlpha * DownwashTune.spawnAlphaScale;

        this.f_107215_ = vx * spread;
        this.f_107216_ = vy;
        this.f_107217_ = vz * spread;

        // Speed is measured from the spread-scaled horizontal parts, so a wider spread also raises
        // the size boost.
        float speed = (float) Math.sqrt((this.f_107215_ * this.f_107215_) + (vy * vy) + (this.f_107217_ * this.f_107217_));
        // The speed term is capped at 2.5, so at a scale of 1 the boost runs from 1 to 3.5. For
        // example, a speed of 0.5 gives 1 + 1.5 = 2.5.
        float velBoost = 1.0F + Math.min(speed * 3.0F, 2.5F) * DownwashTune.spawnVelBoostScale;

        // The start size is sizeBase × [0.55, 0.9) × velBoost × spawnSizeScale.
        this.startSize = sizeBase * (0.55F + this.f_107223_.m_188501_() * 0.35F) * velBoost * DownwashTune.spawnSizeScale;
        // The end size is 2.2 to 3.0 times the start size, so the puff grows about two to three
        // times over its life.
        this.endSize = this.startSize * (2.2F + this.f_107223_.m_188501_() * 0.8F);
        this.f_107663_ = this.startSize;
        // This gives 36 to 63 ticks inclusive.
        this.f_107225_ = 36 + this.f_107223_.m_188503_(28);

        this.f_107226_ = -0.0015F; // slight negative gravity: the cloud drifts upward
        this.f_172258_ = 0.9F;

        this.m_107253_(r, g, b);
        this.f_107230_ = 0.0F; // starts invisible; animate() fades it in
        this.m_108339_(sprites);

        // A random angle in [0, 2π); the next line copies it, so both fields start from the same
        // value.
        this.f_107231_ = this.f_107223_.m_188501_() * 6.2831855F;
        this.f_107204_ = this.f_107231_;
    }

    @Override
    protected void animate(float age) {
        // The puff turns 0.04 rad per tick, about 2.3°.
        this.f_107231_ += 0.04F;
        this.m_108339_(this.sprites);

        this.f_107663_ = Mth.m_14179_(age, this.startSize, this.endSize);

        // fade in over the first 15% of life, then fade out linearly
        float a = (age < 0.15F) ? (age / 0.15F) : 1.0F - ((age - 0.15F) / 0.85F);
        this.f_107230_ = a * this.maxAlpha;

        // air drag, slightly stronger vertically
        this.f_107215_ *= 0.95D;
        this.f_107216_ *= 0.92D;
        this.f_107217_ *= 0.95D;

        // Drag is applied before the move, so even the first step is already slowed.
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ShaderHelper.isShaderPackActive() ? ParticleRenderType.f_107431_ : SOFT_DUST;
    }

    /** Blended particle-sheet render type that doesn't write depth while drawing. */
    private static final ParticleRenderType SOFT_DUST = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder buffer, TextureManager textureManager) {
            // Depth writes are off so overlapping translucent puffs don't cut holes in each other.
            // m_6294_ turns them back on, and the two calls must stay paired or later geometry
            // draws without depth writes.
            RenderSystem.depthMask(false);
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            // The batch is drawn first, and depth writes are restored only after that, so the
            // puffs themselves never write depth.
            tesselator.m_85914_();
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "navmotors:soft_dust";
        }
    };

    /** One factory per particle type, carrying its colour, base size, peak alpha and spread;
     *  size and alpha are further scaled per material by {@link DownwashTune}. */
    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final float r, g, b;
        private final float baseSize;
        private final float maxAlpha;
        private final float spread;

        public Factory(SpriteSet sprites, float r, float g, float b, float baseSize, float maxAlpha, float spread) {
            this.sprites = sprites;
            this.r = r;
            this.g = g;
            this.b = b;
            this.baseSize = baseSize;
            this.maxAlpha = maxAlpha;
            this.spread = spread;
        }

        @Override
        @Nullable
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz) {
            // The per-material size and alpha multipliers are read from the type at spawn time, so
            // later slider changes leave existing particles alone.
            return new DustCloudParticle(level, x, y, z, vx, vy, vz, this.sprites,
                    this.r, this.g, this.b, this.baseSize * DownwashTune.cloudSizeMul(type),
                    this.maxAlpha * DownwashTune.cloudAlpha(type), this.spread);
        }
    }
}
