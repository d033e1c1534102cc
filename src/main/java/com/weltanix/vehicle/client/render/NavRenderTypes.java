/*
 * Declares render types built from shared state pieces: one block-atlas texture setting and one
 * alpha-blend setting, each reused by more than one render type, plus a glow texture used by the
 * headlight type. Callers use the public constants when asking a buffer source for a vertex
 * consumer. Static initializers run top to bottom, so the shared pieces and the texture location
 * must stay declared above the render types that read them.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * Custom render types used by the mod.
 */
public class NavRenderTypes {
    /**
     * Holds only static constants, so it is never instantiated.
     */
    private NavRenderTypes() {}

    /** Block atlas texture with mipmapping enabled. */
    private static final RenderStateShard.MultiTextureStateShard BLOCK_ATLAS_TEXTURE =
            RenderStateShard.MultiTextureStateShard.m_173127_()
                    .m_173132_(InventoryMenu.f_39692_, false, true).m_173131_();

    /** Standard alpha blending (src_alpha / one_minus_src_alpha). */
    private static final RenderStateShard.TransparencyStateShard TRANSLUCENT_BLEND =
            new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> {
                // This setup action runs when a render type using this shard starts drawing, and
                // the second action below runs after it finishes, so blending is only on for these
                // draws.
                RenderSystem.enableBlend();
                // Color is weighted by source alpha, but the alpha channel keeps all of the source
                // alpha. For example, a pixel with alpha 0.5 drawn over an opaque one gives color
                // 0.5·src + 0.5·dst and alpha 0.5 + 1·(1 − 0.5) = 1.
                RenderSystem.blendFuncSeparate(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                        GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
                );
            }, () -> {
                // Turning blend off and restoring the default function here stops later render
                // types that set no transparency from being drawn with this blend.
                RenderSystem.disableBlend();
                // Resets to the standard blend function, since the separate alpha factors set
                // above would otherwise stay active.
                RenderSystem.defaultBlendFunc();
            });

    /** Lightmapped, alpha-blended quads on the mipmapped block atlas. */
    public static final RenderType CUTOUT_ALPHA_MIPPED = RenderType.m_173215_(
            "navsmotorsinc:cutout_transparent_mipped",
            DefaultVertexFormat.f_85811_,
            VertexFormat.Mode.QUADS,
            131072,
            true,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172643_))
                    .m_173290_(BLOCK_ATLAS_TEXTURE)
                    .m_110671_(new RenderStateShard.LightmapStateShard(true))
                    .m_110685_(TRANSLUCENT_BLEND)
                    .m_110691_(true)
    );

    /** Untextured colored quads behind the drum fluid label. */
    public static final RenderType DRUM_FLUID_LABEL_BACKGROUND = RenderType.m_173215_(
            "navsmotorsinc:drum_label_background",
            DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_))
                    .m_110691_(false)
    );

    /** Drum fluid label quads textured from the block atlas. */
    public static final RenderType DRUM_FLUID_LABEL = RenderType.m_173215_(
            "navsmotorsinc:drum_label_fluid",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172817_))
                    .m_173290_(BLOCK_ATLAS_TEXTURE)
                    .m_110691_(false)
    );

    /**
     * Sampled with blur and mipmapping both off, unlike the mipmapped block atlas shard; it must
     * stay above HEADLIGHT_GLOW because that initializer reads it.
     */
    private static final ResourceLocation GLOW_TEX =
            new ResourceLocation("navsmotorsinc", "textures/fx/light.png");

    /** Headlight glow sprite: alpha-blended, unculled, lightmapped, color-only writes, depth-tested. */
    public static final RenderType HEADLIGHT_GLOW = RenderType.m_173215_(
            "navsmotorsinc:headlight_glow",
            DefaultVertexFormat.f_85812_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_234223_))
                    .m_173290_(new RenderStateShard.TextureStateShard(GLOW_TEX, false, false))
                    .m_110685_(TRANSLUCENT_BLEND)
                    .m_110661_(new RenderStateShard.CullStateShard(false))
                    .m_110671_(new RenderStateShard.LightmapStateShard(true))
                    .m_110677_(new RenderStateShard.OverlayStateShard(true))
                    .m_110687_(new RenderStateShard.WriteMaskStateShard(true, false))
                    .m_110663_(new RenderStateShard.DepthTestStateShard("<=", 515))
                    .m_110691_(false)
    );
}
