/*
 * Poses and places players who are on a MotorRig when they render, handing both steps to the
 * renderer registered for the vehicle's m_6095_ value. When rendering begins, that renderer's
 * drawRiderModel runs first, and then the pose stack is tilted by the vehicle's visual pitch and
 * roll. After the player animation completes, shapeRiderModel adjusts the model's parts. That
 * second step is skipped for the player equal to Minecraft's f_91074_ while the camera is
 * FIRST_PERSON. A player with a GAS_PUMP state value is posed by NozzleHandler and is never
 * seated.
 */
package com.weltanix.vehicle.client.handler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.corelib.hook.PlayerAnimationCompleteEvent;
import com.weltanix.corelib.hook.PlayerRenderBeginEvent;
import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.client.render.AbstractRigRenderer;
import com.weltanix.vehicle.client.render.RigRenderRegistry;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.init.NavDataKeys;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerSeatPose {
	@SubscribeEvent
	public void onPreRender(PlayerRenderBeginEvent event) {
		Player player = event.player();
		Entity ridingEntity = player.m_20202_();
		if (ridingEntity instanceof MotorRig vehicle) {
			// The tilt runs after drawRiderModel, so it is composed onto whatever that call leaves
			// on the stack.
			poseRider(vehicle, player, event.poseStack(), event.vertices(), event.partialTick());
			applyBodyVisualTilt(vehicle, event.poseStack(), event.partialTick());
		}
	}

	/**
	 * Tilts the pose by the vehicle's visual roll and pitch, rotating about a pivot low on the
	 * body so the underside stays anchored. Roll is applied negated, pitch as is.
	 */
	private void applyBodyVisualTilt(MotorRig vehicle, PoseStack matrixStack, float partialTicks) {
		float pitch = vehicle.getBodyVisualPitch(partialTicks);
		float roll = vehicle.getBodyVisualRoll(partialTicks);
		// When both angles are exactly zero, this returns early and pushes no translations or
		// identity rotations.
		if (pitch == 0.0f && roll == 0.0f) {
			return;
		}
		// Moving up by the pivot, rotating and then moving back down turns the pose about the
		// point (0, 0.70, 0), so points at that height stay where they are.
		double pivotY = 0.70d;
		matrixStack.m_85837_(0.0, pivotY, 0.0);
		// Roll is multiplied onto the pose before pitch, and the order matters because rotations
		// do not commute.
		matrixStack.m_252781_(Axis.f_252403_.m_252977_(-roll));
		matrixStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
		matrixStack.m_85837_(0.0, -pivotY, 0.0);
	}

	private void poseRider(MotorRig vehicle, Player player, PoseStack matrixStack, VertexConsumer builder, float partialTicks) {
		// The registry is keyed by the vehicle's m_6095_ value, and the cast is unchecked. A null
		// result means no renderer is registered, and the rider is then drawn without one.
		AbstractRigRenderer<MotorRig> render = (AbstractRigRenderer<MotorRig>) RigRenderRegistry.getRenderer(vehicle.m_6095_());
		if (render != null) {
			render.drawRiderModel(vehicle, player, partialTicks, matrixStack, builder);
		}
	}

	@SubscribeEvent
	public void onSetupAngles(PlayerAnimationCompleteEvent event) {
		Player player = event.player();
		PlayerModel<?> model = event.model();

		if (player.equals(Minecraft.m_91087_().f_91074_) && Minecraft.m_91087_().f_91066_.m_92176_() == CameraType.FIRST_PERSON) {
			return;
		}

		// Fueling takes priority: when the GAS_PUMP value is present, seatRider is never reached.
		if (PlayerStateTracker.getValue(player, NavDataKeys.GAS_PUMP).isPresent()) {
			NozzleHandler.poseWhileFueling(player, model);
			return;
		}

		seatRider(player, model, event.partialTick());
	}

	/**
	 * This re-reads m_20202_ and does nothing unless it is a MotorRig that has a registered
	 * renderer.
	 */
	private void seatRider(Player player, PlayerModel<?> model, float partialTicks) {
		Entity ridingEntity = player.m_20202_();
		if (ridingEntity instanceof MotorRig vehicle) {
			AbstractRigRenderer<MotorRig> render = (AbstractRigRenderer<MotorRig>) RigRenderRegistry.getRenderer(vehicle.m_6095_());
			if (render != null) {
				render.shapeRiderModel(vehicle, player, model, partialTicks);
			}
		}
	}
}
