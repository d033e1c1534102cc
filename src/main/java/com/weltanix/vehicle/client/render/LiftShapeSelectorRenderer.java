/*
 * Outlines in world space the blocks whose coordinates are stored on a lift shape selector that
 * the local player holds, each frame at the after-translucent-blocks stage. The main hand is
 * checked before the off hand. The stored parts list gives one line box per entry, with the last
 * entry drawn in a warm colour and the others in cyan.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.item.LiftShapeSelectorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LiftShapeSelectorRenderer {

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        ItemStack stack = findSelector(mc);
        if (stack.m_41619_()) return;

        CompoundTag tag = stack.m_41783_();
        // Parts is read as a list of compound tags (type id 10); each entry needs integer x, y and
        // z, and a missing key reads as 0.
        if (tag == null || !tag.m_128441_("Parts")) return;

        ListTag parts = tag.m_128437_("Parts", 10);
        if (parts.isEmpty()) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();

        poseStack.m_85836_();
        // Boxes use world coordinates, so the pose is moved by minus the camera position; the
        // matching pop after the loop must stay.
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110504_());

        // The last part is the controller and is highlighted in a different colour.
        int lastIdx = parts.size() - 1;
        for (int i = 0; i < parts.size(); i++) {
            CompoundTag p = parts.m_128728_(i);
            double wx = p.m_128451_("x");
            double wy = p.m_128451_("y");
            double wz = p.m_128451_("z");

            // The box is inset 0.005 on every side, so its lines sit just inside the block edges.
            net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(
                    wx + 0.005, wy + 0.005, wz + 0.005,
                    wx + 0.995, wy + 0.995, wz + 0.995);

            boolean isController = (i == lastIdx);
            float r = isController ? 1.0f : 0.15f;
            float g = isController ? 0.75f : 0.85f;
            float b = isController ? 0.1f : 1.0f;

            LevelRenderer.m_109646_(poseStack, consumer, box,
                    r, g, b, 1.0f);
        }

        poseStack.m_85849_();
        // Only the lines batch is flushed, which draws the boxes now.
        bufferSource.m_109912_(RenderType.m_110504_());
    }

    /**
     * The main hand wins when both hands hold a selector; when neither does, the empty stack is
     * returned and the caller stops.
     */
    private static ItemStack findSelector(Minecraft mc) {
        ItemStack main = mc.f_91074_.m_21205_();
        if (main.m_41720_() instanceof LiftShapeSelectorItem) return main;
        ItemStack off = mc.f_91074_.m_21206_();
        if (off.m_41720_() instanceof LiftShapeSelectorItem) return off;
        return ItemStack.f_41583_;
    }
}
