/*
 * Draws a fuel-station nozzle model in the player's hand while a station position is stored for
 * that player and the block entity there reports it is not attached. In first person it replaces
 * the main-hand render. After the player model is drawn in the world, it draws the nozzle on the
 * model's right arm. In third-person camera views it cancels the held-item render. The
 * renderNozzle flag carries first-person state across frames, and the static HAND_ fields set the
 * first-person placement.
 */
package com.weltanix.vehicle.client.handler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.corelib.hook.HeldItemRenderEvent;
import com.weltanix.corelib.hook.PlayerRenderFinishEvent;
import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.init.NavDataKeys;

import java.util.Optional;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FluidNozzleHandler {
    /**
     * Stays false until a swing is seen while the nozzle is held, so the nozzle only replaces the
     * hand after the first swing. It is reset whenever nozzleInHand turns false.
     */
    private boolean renderNozzle;

    // Live-tunable first-person hose hold offset
    public static double HAND_X = 0.2, HAND_Y = -0.1, HAND_Z = -0.72;
    public static double HAND_ROT_X = -24, HAND_ROT_Y = -28, HAND_ROT_Z = -85;
    public static double HAND_SCALE = 1.8;

    /**
     * Each lambda writes the tuned value back into its static field, which onRenderHand reads on
     * the next frame. Until this runs, the fields keep their initial values.
     */
    public static void registerTunables() {
        LiveTune.register("fluid_nozzle.hand.x", HAND_X, v -> HAND_X = v);
        LiveTune.register("fluid_nozzle.hand.y", HAND_Y, v -> HAND_Y = v);
        LiveTune.register("fluid_nozzle.hand.z", HAND_Z, v -> HAND_Z = v);
        LiveTune.register("fluid_nozzle.hand.rot_x", HAND_ROT_X, v -> HAND_ROT_X = v);
        LiveTune.register("fluid_nozzle.hand.rot_y", HAND_ROT_Y, v -> HAND_ROT_Y = v);
        LiveTune.register("fluid_nozzle.hand.rot_z", HAND_ROT_Z, v -> HAND_ROT_Z = v);
        LiveTune.register("fluid_nozzle.hand.scale", HAND_SCALE, v -> HAND_SCALE = v);
    }

    /**
     * Returns false if no station position is stored, if the block entity there is not a
     * FluidStationBlockEntity, or if that station reports isAttached.
     */
    private static boolean nozzleInHand(Player player) {
        Optional<BlockPos> pos = PlayerStateTracker.getValue(player, NavDataKeys.FLUID_STATION);
        if (pos.isEmpty()) return false;
        return player.m_9236_().m_7702_(pos.get()) instanceof FluidStationBlockEntity machine && !machine.isAttached();
    }

    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        PoseStack matrixStack = event.getPoseStack();

        if (nozzleInHand(player)) {
            if (event.getSwingProgress() > 0)
                renderNozzle = true;
            if (event.getHand() == InteractionHand.MAIN_HAND && renderNozzle) {
                // During the first quarter of a swing the event is left uncancelled, so the normal
                // hand render plays. For example, progress 0.1 returns here, while 0.3 draws the
                // nozzle.
                if (event.getSwingProgress() > 0 && event.getSwingProgress() <= 0.25) return;
                event.setCanceled(true);

                HumanoidArm handSide = player.m_5737_();
                // Mirrors only the X translation. With HAND_X at 0.2, a right main arm shifts by
                // +0.2 and a left one by -0.2.
                int handOffset = (handSide == HumanoidArm.RIGHT) ? 1 : -1;

                MultiBufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
                int light = minecraft.m_91290_().m_114394_(player, event.getPartialTick());

                // Pushes a pose that is popped after drawing, so the nozzle transforms do not
                // carry into later hand rendering.
                matrixStack.m_85836_();
                matrixStack.m_85837_(handOffset * HAND_X, HAND_Y, HAND_Z);
                matrixStack.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_((float) HAND_ROT_X));
                matrixStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_((float) HAND_ROT_Y));
                matrixStack.m_252781_(com.mojang.math.Axis.f_252403_.m_252977_((float) HAND_ROT_Z));
                matrixStack.m_85841_((float) HAND_SCALE, (float) HAND_SCALE, (float) HAND_SCALE);
                ModelRenderUtil.drawTintedModel(VehicleModelRegistry.TANK_NOZZLE.plainModel(),
                        ItemDisplayContext.NONE, false, matrixStack, buffers, -1,
                        OverlayTexture.f_118083_, light);
                matrixStack.m_85849_();
            }
        }
        else {
            renderNozzle = false;
        }
    }

    @SubscribeEvent
    public void onModelRenderPost(PlayerRenderFinishEvent event) {
        Player player = event.player();
        if (!nozzleInHand(player)) return;

        PoseStack matrixStack = event.poseStack();

        matrixStack.m_85836_();
        PlayerModel<?> model = event.model();
        // For the model flagged on this field, the pose is raised by 0.75 and halved in scale
        // before attaching to the arm.
        if (model.f_102610_) {
            matrixStack.m_85837_(0, 0.75, 0);
            matrixStack.m_85841_(0.5f, 0.5f, 0.5f);
        }
        if (player.m_6047_()) matrixStack.m_85837_(0, 0.2, 0);
        // Always attaches to the right arm; the main arm only flips the small X offset below.
        model.m_6002_(HumanoidArm.RIGHT, event.poseStack());

        matrixStack.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(180));
        matrixStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180));
        boolean leftHanded = player.m_5737_() == HumanoidArm.LEFT;
        // Together with the next translation, the net offset is (±0.0625, -0.4375, -0.265625),
        // from 0.125 - 0.5625 and -0.625 + 0.359375.
        matrixStack.m_85837_((leftHanded ? -1 : 1) / 16.0, 0.125, -0.625);
        matrixStack.m_85837_(0, -0.5625, 0.359375);

        MultiBufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        // Uses a fixed packed light of 15<<20 | 15<<4 (block and sky light both at maximum)
        // instead of sampling light at the player.
        ModelRenderUtil.drawTintedModel(VehicleModelRegistry.TANK_NOZZLE.plainModel(),
                ItemDisplayContext.NONE, false, matrixStack, buffers, -1,
                OverlayTexture.f_118083_, 15<<20 | 15<<4);

        matrixStack.m_85849_();
    }

    @SubscribeEvent
    public void onRenderThirdPerson(HeldItemRenderEvent.Before event) {
        Entity entity = event.holder();
        if (entity instanceof Player player) {
            // Unlike nozzleInHand, this only checks that a station position is stored, not whether
            // the station is attached.
            if (player.m_7578_() && PlayerStateTracker.getValue(player, NavDataKeys.FLUID_STATION).isPresent()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK ||
                        mc.f_91066_.m_92176_() == CameraType.THIRD_PERSON_FRONT)
                    event.setCanceled(true);
            }
        }
    }
}
