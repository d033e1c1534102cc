package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.vehicle.client.render.AbstractGeckoBoatRenderer;
import com.weltanix.vehicle.entity.vehicle.MotorBoatEntity;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** Renderer for the motor boat, built on {@link AbstractGeckoBoatRenderer}. */
public class MotorBoatRenderer extends AbstractGeckoBoatRenderer<MotorBoatEntity> {

    // --- Driver left arm pose (degrees; pitch = X rotation, negative reaches forward). ---
    private static final float LEFT_ARM_PITCH  = -75f;
    private static final float LEFT_ARM_SPREAD = -8f;    // rotation about Z

    // --- Helm follow: degrees of left-arm yaw per degree of helm. 1.0 = arm turns in lockstep. ---
    private static final float HELM_FOLLOW = 1f;

    public MotorBoatRenderer(EntityType<MotorBoatEntity> type) { super(type); }

    @Override
    protected void render(@Nullable MotorBoatEntity vehicle, PoseStack matrixStack,
                          MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        // Only delegates; the boat adds no transform of its own.
        super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
    }

    @Override
    public void shapeRiderModel(MotorBoatEntity entity, Player player,
                                PlayerModel<?> model, float partialTicks) {
        // Seated leg pose for every rider: both legs raised forward and splayed apart.
        model.f_102813_.f_104203_ = (float) Math.toRadians(-85);
        // The mirrored +20 and -20 deg values splay the legs apart; -85 deg is about -1.484 rad.
        model.f_102813_.f_104204_ = (float) Math.toRadians(20);
        model.f_102814_.f_104203_ = (float) Math.toRadians(-85);
        model.f_102814_.f_104204_ = (float) Math.toRadians(-20);
        // The legs above are set for every rider; only the driver continues to the arm pose.
        if (entity.m_6688_() != player) return;
        // The driver's left arm follows the helm angle, scaled by HELM_FOLLOW.
        float helm = entity.getHelmAngle();          // degrees
        // With HELM_FOLLOW 1, a helm of 30 deg gives 30 deg, about 0.524 rad.
        float wheel = helm * HELM_FOLLOW;
        model.f_102812_.f_104203_ = (float) Math.toRadians(LEFT_ARM_PITCH);
        model.f_102812_.f_104204_ = (float) Math.toRadians(wheel);
        model.f_102812_.f_104205_ = (float) Math.toRadians(LEFT_ARM_SPREAD);
        model.f_103374_.m_104315_(model.f_102812_);
    }
}
