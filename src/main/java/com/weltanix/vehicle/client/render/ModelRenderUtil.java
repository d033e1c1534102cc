package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Static helpers that draw baked models (part models, tires, engines) at the current pose. The
 * model is drawn in its own model space: callers centre it themselves, e.g. with
 * translate(-.5, -.5, -.5).
 */
public final class ModelRenderUtil {
    private ModelRenderUtil() {}

    /** The baked model the item renderer would use for this stack. */
    public static BakedModel getModel(ItemStack stack) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.m_91291_().m_174264_(stack, mc.f_91073_, null, 0);
    }

    /**
     * Draws every quad of the model, tinted by {@code argb}. -1 (0xFFFFFFFF) leaves the quad
     * colours as they are.
     */
    public static void drawTintedModel(BakedModel model, ItemDisplayContext context, boolean leftHand,
                                       PoseStack pose, MultiBufferSource buffers, int argb,
                                       int overlay, int light) {
        if (model == null) return;
        pose.m_85836_();
        // The model's own framing for the context; ItemDisplayContext.NONE leaves the pose as is.
        model.m_7442_().m_269404_(context).m_111763_(leftHand, pose);
        // A translucent entity type on the block atlas, so a tint with alpha below 255 blends.
        VertexConsumer base = buffers.m_6299_(RenderType.m_110467_(TextureAtlas.f_118259_));
        // The empty stack keeps the item renderer from adding item colours of its own; the only
        // tint is the one applied by the wrapper.
        Minecraft.m_91087_().m_91291_().m_115189_(model, ItemStack.f_41583_, light, overlay, pose,
                new TintedConsumer(base, argb));
        pose.m_85849_();
    }

    /**
     * Draws the cracked damage decal over the model for {@code damageStage} 1..9. There is no
     * buffer argument: the decal goes to the client's main buffer source, which is flushed with
     * the rest of the frame.
     */
    public static void drawDentedBody(BakedModel model, ItemDisplayContext context, boolean leftHand,
                                      PoseStack pose, int damageStage, int color,
                                      int overlay, int light) {
        if (model == null || damageStage <= 0) return;
        // Stage 1 is the lightest crack texture (destroy_stage_0) and stage 9 the heaviest
        // (destroy_stage_8).
        int crack = Math.min(damageStage, 9) - 1;
        ResourceLocation texture = new ResourceLocation("minecraft",
                "textures/block/destroy_stage_" + crack + ".png");
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();

        pose.m_85836_();
        model.m_7442_().m_269404_(context).m_111763_(leftHand, pose);
        // The inverse is taken after the framing, so the decal is laid out in model space and the
        // cracks keep their size however the part is posed.
        Matrix4f toModel = new Matrix4f(pose.m_85850_().m_252922_()).invert();
        VertexConsumer decal = new DecalConsumer(buffers.m_6299_(RenderType.m_110473_(texture)), toModel);
        Minecraft.m_91087_().m_91291_().m_115189_(model, ItemStack.f_41583_, light, overlay, pose,
                new TintedConsumer(decal, color));
        pose.m_85849_();
    }

    /** Multiplies every vertex colour by a packed ARGB tint. */
    private static final class TintedConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final int tintA, tintR, tintG, tintB;

        TintedConsumer(VertexConsumer delegate, int argb) {
            this.delegate = delegate;
            this.tintA = argb >>> 24 & 0xFF;
            this.tintR = argb >> 16 & 0xFF;
            this.tintG = argb >> 8 & 0xFF;
            this.tintB = argb & 0xFF;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return delegate.m_5483_(x, y, z);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // Each channel is scaled by tint/255, e.g. red 200 under tint red 128 gives 100.
            return delegate.m_6122_(r * tintR / 255, g * tintG / 255, b * tintB / 255, a * tintA / 255);
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return delegate.m_7421_(u, v);
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return delegate.m_7122_(u, v);
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return delegate.m_7120_(u, v);
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return delegate.m_5601_(x, y, z);
        }

        @Override
        public void m_5752_() {
            delegate.m_5752_();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            delegate.m_7404_(r, g, b, a);
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }
    }

    /**
     * Lays the crack texture over the quads by position instead of by the model's atlas UVs. The
     * normal arrives after the UV, so each vertex is held until m_5752_ and written then: the
     * position is taken back to model space and projected along the normal's main axis, one
     * texture repeat per block.
     */
    private static final class DecalConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final Matrix4f toModel;
        private float x, y, z;
        private int r = 255, g = 255, b = 255, a = 255;
        private int overlayU, overlayV;
        private int lightU, lightV;
        private float nx, ny = 1.0f, nz;

        DecalConsumer(VertexConsumer delegate, Matrix4f toModel) {
            this.delegate = delegate;
            this.toModel = toModel;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.x = (float) x;
            this.y = (float) y;
            this.z = (float) z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            // The model's atlas UVs are replaced in m_5752_.
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            this.overlayU = u;
            this.overlayV = v;
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            this.lightU = u;
            this.lightV = v;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            this.nx = x;
            this.ny = y;
            this.nz = z;
            return this;
        }

        @Override
        public void m_5752_() {
            Vector3f local = toModel.transformPosition(new Vector3f(x, y, z));
            Vector3f n = toModel.transformDirection(new Vector3f(nx, ny, nz));
            float ax = Math.abs(n.x), ay = Math.abs(n.y), az = Math.abs(n.z);
            float u, v;
            // The face's main axis picks the plane: X faces use (z, y), Y faces (x, z), Z faces (x, y).
            if (ax >= ay && ax >= az) {
                u = local.z;
                v = -local.y;
            } else if (ay >= az) {
                u = local.x;
                v = local.z;
            } else {
                u = local.x;
                v = -local.y;
            }
            delegate.m_5483_(x, y, z);
            delegate.m_6122_(r, g, b, a);
            delegate.m_7421_(u, v);
            delegate.m_7122_(overlayU, overlayV);
            delegate.m_7120_(lightU, lightV);
            delegate.m_5601_(nx, ny, nz);
            delegate.m_5752_();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            delegate.m_7404_(r, g, b, a);
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }
    }
}
