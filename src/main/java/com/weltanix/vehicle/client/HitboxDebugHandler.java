package com.weltanix.vehicle.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.common.interact.IContactBoxes;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.entity.vehicle.RarleyNavidsonEntity;
import com.weltanix.vehicle.entity.vehicle.RigContactShapes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side hitbox debug overlay. Every {@link MotorRig} in the level draws:
 * <ul>
 *   <li>its entity bounding box (green)</li>
 *   <li>its contact boxes (orange), if it has any</li>
 *   <li>the MALA box (cyan), for an installed MALA on the bike</li>
 *   <li>the backhoe dig boxes per segment and its loader boxes</li>
 * </ul>
 * Only available while debug mode is enabled in the client config.
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT)
public class HitboxDebugHandler {

    /**
     * Flipped only from the client tick and read by the render handler every frame.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() { return enabled; }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the key is processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Turning debugMode off also clears the flag, so the overlay cannot stay on once the
        // config disables it.
        if (!NavConfig.CLIENT.debugMode.get()) {
            if (enabled) enabled = false;   // auto-disable when config turns off
            return;
        }
        // Each pass flips the flag, so an even number of passes in one tick leaves it unchanged.
        while (NavKeyBinds.KEY_HITBOX_DEBUG.m_90859_()) {
            enabled = !enabled;
            Minecraft mc = Minecraft.m_91087_();
            // The flag flips even when this field is null. Only the status message is skipped.
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(
                        Component.m_237110_("message.navsmotorsinc.hitbox_debug",
                                Component.m_237115_(enabled ? "options.on" : "options.off")),
                        true);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (!enabled) return;
        // The event fires for every stage. Drawing only here keeps the boxes from being drawn
        // several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Boxes are shifted by minus the camera position. A box at x 100..101 with the camera at x
        // 98 draws at 2..3.
        var camPos = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // One consumer is shared by every box and flushed once after the loop.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110504_());

        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof MotorRig rig)) continue;

            // Entity bounding box (green).
            AABB bb = entity.m_20191_().m_82386_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);
            LevelRenderer.m_109646_(poseStack, consumer, bb,
                    0.15F, 1.0F, 0.25F, 1.0F);

            // Contact boxes (orange).
            if (rig instanceof IContactBoxes) {
                for (AABB wb : RigContactShapes.worldContactBoxes(rig)) {
                    LevelRenderer.m_109646_(poseStack, consumer,
                            wb.m_82386_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_),
                            1.0F, 0.6F, 0.1F, 1.0F);
                }
            }

            // MALA box (bike only, when installed), drawn in cyan.
            if (rig instanceof RarleyNavidsonEntity moto && moto.isMalaInstalled()) {
                LevelRenderer.m_109646_(poseStack, consumer,
                        moto.debugMalaBox().m_82386_(-camPos.f_82479_,
                                -camPos.f_82480_, -camPos.f_82481_),
                        0.2F, 0.9F, 1.0F, 1.0F);
            }

            // Backhoe: dig boxes of each of the three segments, then the
            // loader boxes (purple).
            if (rig instanceof BackhoeEntity backhoe) {
                float[][] segColor = {
                    {0.20F, 0.60F, 1.00F},   // segment 0 — blue
                    {1.00F, 0.90F, 0.20F},   // segment 1 — yellow
                    {1.00F, 0.20F, 0.20F},   // segment 2 — red
                };
                // The bound 3 must match the rows of segColor, which is indexed by s.
                for (int s = 0; s < 3; s++) {
                    for (AABB db : backhoe.debugDigBoxes(s)) {
                        LevelRenderer.m_109646_(poseStack, consumer,
                                db.m_82386_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_),
                                segColor[s][0], segColor[s][1], segColor[s][2], 1.0F);
                    }
                }
                for (AABB lb : backhoe.debugLoaderBoxes()) {
                    LevelRenderer.m_109646_(poseStack, consumer,
                            lb.m_82386_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_),
                            0.85F, 0.20F, 1.0F, 1.0F);
                }
            }
        }

        // Must come after all draws and use the same render type as the consumer, or the lines are
        // not submitted.
        buffers.m_109912_(RenderType.m_110504_());
    }
}
