/*
 * Draws a gauge for a fluid tank as flat quads and text under a given rotation. draw skips empty
 * tanks and fluids whose still texture has no sprite. Otherwise it sends a grey border and the
 * unfilled part of the bar to one buffer, and the filled part, textured with a slice of the fluid
 * sprite, to another. It then centres the name, the litre figures and an optional extra line above
 * the bar through drawCentered.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/// 3D fluid-gauge label: name, litres, fill bar, and an optional extra line.
public class FluidLabelRenderer {

    public static void draw(Quaternionf rotation,
                            FluidTank tank,
                            @Nullable Component extra,
                            PoseStack pose,
                            MultiBufferSource buffers,
                            Font font) {
        // Both early returns come before any call on pose, so nothing on the stack needs undoing.
        if (tank.getFluid().isEmpty()) return;

        ResourceLocation still = IClientFluidTypeExtensions.of(tank.getFluid().getFluid()).getStillTexture();
        TextureAtlasSprite sprite = Minecraft.m_91087_()
                .m_91258_(InventoryMenu.f_39692_).apply(still);
        if (sprite == null) return;

        // The fill ratio sets the bar split: 4000 of 16000 gives fill 0.25, fillW 7.5 and emptyW
        // 22.5, so the bar runs from -15 to 15 and the fill ends at -7.5.
        float fill = (float) tank.getFluidAmount() / tank.getCapacity();
        float w     = 30f;
        float fillW = w * fill;
        float emptyW = w - fillW;
        float halfW  = w / 2f;

        pose.m_85836_();
        pose.m_252781_(rotation);
        pose.m_85841_(-0.025f, -0.025f, 0.025f);

        VertexConsumer bgBuf = buffers.m_6299_(NavRenderTypes.DRUM_FLUID_LABEL_BACKGROUND);

        // ── Border quad ───────────────────────────────────────────────────────
        Matrix4f m = pose.m_85850_().m_252922_();
        // The border reaches one unit past the bar on every side: x -16 to 16 and y -2 to 5,
        // against the bar's -1 to 4.
        bgBuf.m_252986_(m, -halfW - 1f, -2f, -0.01f).m_85950_(0.16f, 0.17f, 0.20f, 1f).m_5752_();
        bgBuf.m_252986_(m, -halfW - 1f,  5f, -0.01f).m_85950_(0.16f, 0.17f, 0.20f, 1f).m_5752_();
        bgBuf.m_252986_(m, -halfW + w + 1f, 5f, -0.01f).m_85950_(0.16f, 0.17f, 0.20f, 1f).m_5752_();
        bgBuf.m_252986_(m, -halfW + w + 1f, -2f, -0.01f).m_85950_(0.16f, 0.17f, 0.20f, 1f).m_5752_();

        // ── Empty bar ─────────────────────────────────────────────────────────
        pose.m_85837_(0, 0, -0.05);
        // m is read again after each call on pose, so the vertices that follow use the changed
        // matrix.
        m = pose.m_85850_().m_252922_();
        // The empty part starts where the fill ends. At fill 1.0, emptyW is 0 and this quad has no
        // width.
        bgBuf.m_252986_(m, -halfW + fillW,        -1f, 0f).m_85950_(0.30f, 0.31f, 0.34f, 1f).m_5752_();
        bgBuf.m_252986_(m, -halfW + fillW,         4f, 0f).m_85950_(0.30f, 0.31f, 0.34f, 1f).m_5752_();
        bgBuf.m_252986_(m, -halfW + fillW + emptyW, 4f, 0f).m_85950_(0.30f, 0.31f, 0.34f, 1f).m_5752_();
        bgBuf.m_252986_(m, -halfW + fillW + emptyW, -1f, 0f).m_85950_(0.30f, 0.31f, 0.34f, 1f).m_5752_();

        // ── Fill bar ──────────────────────────────────────────────────────────
        float u0 = sprite.m_118409_();
        // U stops at the same fraction of the sprite as the bar's width, so the texture is cut off
        // and not stretched.
        float u1 = u0 + (sprite.m_118410_() - u0) * fill;
        float v0 = sprite.m_118411_();
        // 4 × 0.0625 is 0.25, so the bar samples only the top quarter of the sprite's height.
        float v1 = v0 + (sprite.m_118412_() - v0) * 4f * 0.0625f;

        VertexConsumer fillBuf = buffers.m_6299_(NavRenderTypes.DRUM_FLUID_LABEL);
        fillBuf.m_252986_(m, -halfW,        -1f, 0f).m_7421_(u0, v1).m_5752_();
        fillBuf.m_252986_(m, -halfW,         4f, 0f).m_7421_(u0, v0).m_5752_();
        fillBuf.m_252986_(m, -halfW + fillW, 4f, 0f).m_7421_(u1, v0).m_5752_();
        fillBuf.m_252986_(m, -halfW + fillW, -1f, 0f).m_7421_(u1, v1).m_5752_();

        // ── Text ──────────────────────────────────────────────────────────────
        Component name = tank.getFluid().getDisplayName();
        double liters = tank.getFluidAmount() / 1000.0;
        double maxLiters = tank.getCapacity() / 1000.0;
        // Amounts are divided by 1000 to give litres. Locale.ROOT keeps the dot as the decimal
        // sign, so 2500 of 8000 reads "2.5 / 8.0 L".
        Component stats = Component.m_237113_(String.format(Locale.ROOT, "%.1f / %.1f L", liters, maxLiters));

        float textScale = 0.72f;
        pose.m_85837_(0, 0, -0.10);
        pose.m_85841_(textScale, textScale, textScale);
        m = pose.m_85850_().m_252922_();
        float y = -12f / textScale;
        float nameY = y - 11f;
        drawCentered(font, name, nameY, m, buffers);
        drawCentered(font, stats, y, m, buffers);
        if (extra != null) {
            drawCentered(font, extra, nameY - 11f, m, buffers);
        }

        pose.m_85849_();
    }

    /**
     * Passing minus half the text width centres each line on the gauge's origin. -1 as the colour
     * argument sets all 32 bits.
     */
    private static void drawCentered(Font font, Component text, float y,
                                     Matrix4f m, MultiBufferSource buffers) {
        // full-bright packed light
        font.m_272077_(text, -font.m_92852_(text) / 2f, y, -1, false,
                m, buffers, Font.DisplayMode.NORMAL, 0, 15728880);
    }
}
