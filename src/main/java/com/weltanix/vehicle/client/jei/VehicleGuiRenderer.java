package com.weltanix.vehicle.client.jei;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.joml.Quaternionf;

/**
 * Renders an entity into a JEI GUI area, fitted to a pixel size and slowly spinning on its own.
 */
final class VehicleGuiRenderer {

    /** Revolution time for the idle spin, in ms. */
    private static final long REV_MS = 5000L;

    private VehicleGuiRenderer() {}

    /**
     * Renders {@code entity} in {@code g} with its origin at {@code (cx, cy)}, scaled so its largest
     * bounding-box dimension is {@code fitPx} times {@code sizeMul}. {@code tiltDeg} is the GUI
     * pitch-down in degrees.
     */
    static void render(GuiGraphics g, Entity entity, int cx, int cy, int fitPx, float tiltDeg, double sizeMul) {
        // Size-normalise: scale so the model's largest AABB dimension fits, clamped to 2..120.
        AABB b = entity.m_20191_();
        double size = Math.max(Math.max(b.m_82362_(), b.m_82376_()), b.m_82385_());
        // A zero-size box would divide by zero; treating it as one block keeps the scale finite.
        if (size <= 0) size = 1;
        // Fit 38 on a 2-block model at multiplier 0.5 gives 9.5 px per block; the result always
        // stays within 2..120.
        double scale = Mth.m_14008_(fitPx / size * sizeMul, 2, 120);

        // Constant idle spin.
        float spin = (float) (Util.m_137550_() % REV_MS) / REV_MS * 360.0f;

        // Quaternion products apply right to left, so the spin turns the model about its own
        // vertical before the tilt and flip.
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI); // flip right-side-up (MC GUI flip)
        pose.mul(new Quaternionf().rotateX(-tiltDeg * 0.017453292f));   // tip the top toward the camera
        pose.mul(new Quaternionf().rotateY(spin * 0.017453292f));       // slow idle spin

        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        ps.m_85837_(cx, cy, 100.0); // above the GUI plane
        ps.m_85841_((float) scale, (float) scale, (float) -scale); // uniform + Z-flip (faces the camera)
        ps.m_252781_(pose);
        // Flush earlier GUI draws before the lighting change so they keep their own lighting.
        g.m_280262_();
        Lighting.m_166384_();

        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        dispatcher.m_114468_(false); // no shadow in the GUI
        MultiBufferSource.BufferSource buffers = g.m_280091_();
        RenderSystem.runAsFancy(() ->
                dispatcher.m_114384_(entity, 0, 0, 0, 0.0f, 1.0f, ps, buffers, 0xF000F0));
        g.m_280262_(); // flush the entity batch
        dispatcher.m_114468_(true);
        Lighting.m_84931_();
        ps.m_85849_();
    }
}
