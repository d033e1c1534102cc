package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;

/**
 * Simple GUI block-group renderer: draws the cells as their real baked block
 * models, isometric-style (fixed X tilt + a rotation about Y), fit to a square.
 * Uses vanilla {@link BlockRenderDispatcher} so block shapes/textures render for free.
 */
public final class BlockGroupGuiRenderer {
    // Time for one full turn about Y, in ms.
    private static final long REV_MS = 6000L;

    private BlockGroupGuiRenderer() {
    }

    /**
     * @param cx/cy    screen center of the square
     * @param fitPx    target largest dimension on screen, in px
     * @param tiltDeg  fixed X-axis tilt (the isometric angle)
     */
    public static void render(GuiGraphics g, Map<BlockPos, Block> cells, int cx, int cy, float fitPx, float tiltDeg) {
        // An empty map would leave the bounds at MAX/MIN and the span meaningless, so it returns
        // first.
        if (cells.isEmpty()) return;

        // Bounds + scale.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : cells.keySet()) {
            minX = Math.min(minX, p.m_123341_()); maxX = Math.max(maxX, p.m_123341_());
            minY = Math.min(minY, p.m_123342_()); maxY = Math.max(maxY, p.m_123342_());
            minZ = Math.min(minZ, p.m_123343_()); maxZ = Math.max(maxZ, p.m_123343_());
        }
        // The +1 counts whole cells. Cells at x 0..2 span 3, and fitPx 48 then gives scale 16.
        double span = Math.max(maxX - minX + 1, Math.max(maxY - minY + 1, maxZ - minZ + 1));
        double scale = fitPx / span;
        // Center of the occupied volume: cells 0..2 give 1.5.
        double cX = (minX + maxX + 1) / 2.0, cY = (minY + maxY + 1) / 2.0, cZ = (minZ + maxZ + 1) / 2.0;

        // Wall-clock time modulo 6000 ms. At 1500 ms into the cycle the yaw is 90 degrees.
        float yaw = (float) ((Util.m_137550_() % REV_MS) / (float) REV_MS * 360.0F);
        // Half-turn about Z, then tilt, then spin, each post-multiplied. 0.017453292 converts
        // degrees to radians.
        Quaternionf rot = new Quaternionf().rotateZ((float) Math.PI);
        rot.mul(new Quaternionf().rotateX(-tiltDeg * 0.017453292F));
        rot.mul(new Quaternionf().rotateY(yaw * 0.017453292F));

        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(cx, cy, 200.0);
        // Scale is applied before the rotation and centering, so one block covers scale pixels on
        // screen.
        pose.m_85841_((float) scale, (float) scale, (float) -scale);
        pose.m_252781_(rot);
        pose.m_85837_(-cX, -cY, -cZ);   // gui-block centered on the pivot

        g.m_280262_();
        Lighting.m_166384_();
        MultiBufferSource.BufferSource buffers = g.m_280091_();
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        for (Map.Entry<BlockPos, Block> e : cells.entrySet()) {
            BlockPos p = e.getKey();
            BlockState state = e.getValue().m_49966_();
            pose.m_85836_();
            pose.m_252880_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            // Full-bright light.
            dispatcher.m_110912_(state, pose, buffers, 15728880, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
        g.m_280262_();
        Lighting.m_84931_();
        pose.m_85849_();
    }
}
