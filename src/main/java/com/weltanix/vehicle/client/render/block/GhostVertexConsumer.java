/*
 * Passes each vertex call unchanged to the wrapped consumer, except the per-vertex colour call.
 * That call's alpha is replaced by one value fixed at construction.
 */
package com.weltanix.vehicle.client.render.block;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * VertexConsumer wrapper that forces the alpha of every per-vertex color to a
 * fixed value, turning any vertex stream into a translucent ghost look.
 */
public class GhostVertexConsumer implements VertexConsumer {

    private final VertexConsumer delegate;
    private final int alpha;

    public GhostVertexConsumer(VertexConsumer delegate, float alphaMul) {
        this.delegate = delegate;
        // Scales the 0 to 1 multiplier to 0 to 255, truncating and clamping: 0.45 gives 114, 1.5
        // gives 255 and -0.2 gives 0.
        this.alpha = Math.max(0, Math.min(255, (int)(alphaMul * 255f)));
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return delegate.m_5483_(x, y, z);
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        // The incoming a is ignored, so even opaque colours come out at the fixed alpha, while r,
        // g and b pass through.
        return delegate.m_6122_(r, g, b, alpha);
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
