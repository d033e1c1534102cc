/*
 * Draws a fluid label above a drum, but only while a local player exists, m_6047_ on that player
 * is true, the drum holds fluid, and the crosshair is on this drum's block position.
 */
package com.weltanix.vehicle.client.render.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.vehicle.block.entity.DrumBlockEntity;
import com.weltanix.vehicle.client.render.FluidLabelRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

public class DrumRenderer implements BlockEntityRenderer<DrumBlockEntity> {
    private final Font font;

    public DrumRenderer(BlockEntityRendererProvider.Context ctx) {
        this.font = ctx.m_173586_();
    }

    @Override
    public void m_6922_(@NotNull DrumBlockEntity entity, float delta, @NotNull PoseStack matrices, @NotNull MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91074_.m_6047_() || !entity.hasFluid()) return;

        // A miss or any non-block hit returns here, so the position check below only ever sees
        // block hits.
        if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }

        // Check if looking at this specific block entity
        if (!hit.m_82425_().equals(entity.m_58899_())) return;

        // The m_253208_ orientation is passed to the label drawer so the text is aligned to it.
        Quaternionf facingCamera = mc.m_91290_().m_253208_();

        // The push and pop around the offset restore the caller's pose afterwards.
        matrices.m_85836_();
        // Centres the label horizontally and lifts it a quarter block above the drum's top face.
        matrices.m_85837_(0.5, 1.25, 0.5);

        FluidLabelRenderer.draw(facingCamera, entity.getFluidTank(), null, matrices, buffers, font);

        matrices.m_85849_();
    }
}
