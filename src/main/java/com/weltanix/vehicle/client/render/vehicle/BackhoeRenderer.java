/*
 * Renders the backhoe. The whole vehicle is shifted down and turned around before the base
 * land-vehicle renderer runs, and the digging arm bones are posed each frame from the entity's
 * boom, swing, dipper and bucket angles. preRender also records the root bone's rotation in three
 * fields, and the tire, motor, fuel door, ignition and steering wheel overrides read them to tilt
 * those separately drawn parts the same way. shapeRiderModel poses the arms of the player returned
 * by m_6688_, either for steering or, once the seat has swivelled, for digging.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.render.AbstractGeckoLandVehicleRenderer;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class BackhoeRenderer extends AbstractGeckoLandVehicleRenderer<BackhoeEntity> {

  /**
   * -21.5 / 16 is -1.34375. render applies it to the whole vehicle, and applyBodyTilt and drawTire
   * use it as their pivot height.
   */
  private static final double BODY_Y_OFFSET = -21.5 / 16.0;
  private static final float BODY_YAW_OFFSET = 180f;
  private static final float PISTON3_MIN = -16.0f;
  private static final float DIG_ARM_PITCH = -60.0f;
  private static final float DIG_ARM_SPREAD = 22.0f;

  /**
   * Root bone rotations in radians, as captured by the latest preRender. They are reset to zero
   * there each time, so an all-zero triple means no tilt and lets the draw overrides skip the
   * extra transform.
   */
  private float rootRotX, rootRotY, rootRotZ;

  public BackhoeRenderer(EntityType<BackhoeEntity> type) {
    super(type);
  }

  // shift down to the body origin and turn the model around
  @Override
  protected void render(@Nullable BackhoeEntity vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
    // The offset and the 180 degree turn sit between the m_85836_ and m_85849_ calls, so they
    // cover everything super.render draws.
    matrixStack.m_85836_();
    matrixStack.m_85837_(0, BODY_Y_OFFSET, 0);
    matrixStack.m_252781_(Axis.f_252436_.m_252977_(BODY_YAW_OFFSET));
    super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
    matrixStack.m_85849_();
  }

  @Override
  protected void drawTire(@Nullable BackhoeEntity vehicle, WheelDef wheel, ItemStack stack, BakedModel bakedModel, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light){
    // only wheels behind the centre follow the body tilt
    boolean doTilt = wheel.getOffsetZ() < 0 && (rootRotX != 0 || rootRotY != 0 || rootRotZ != 0);

    if (doTilt) {
      // tilt about the axle's vertical position
      double axle = specRef.get(vehicle).getAxleDrop();
      // The pivot is the body offset raised by 8 plus the spec's axle drop, in sixteenths. With an
      // axle drop of 2, (8 + 2) * 0.0625 = 0.625, so pivotY = -1.34375 + 0.625 = -0.71875.
      double pivotY = BODY_Y_OFFSET + (8 + axle) * 0.0625;
      ms.m_85836_();
      ms.m_85837_(0, pivotY, 0);
      // Rotations are applied Z, then Y, then X about the pivot, with X and Z negated and radians
      // turned into degrees. These are the same order and signs as applyBodyTilt, so rear wheels
      // and the other separate parts tilt alike.
      ms.m_252781_(Axis.f_252403_.m_252977_((float) Math.toDegrees(-rootRotZ)));
      ms.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(rootRotY)));
      ms.m_252781_(Axis.f_252529_.m_252977_((float) Math.toDegrees(-rootRotX)));
      ms.m_85837_(0, -pivotY, 0);
      super.drawTire(vehicle, wheel, stack, bakedModel, partialTicks, ms, buffer, light);
      ms.m_85849_();
    } else {
      super.drawTire(vehicle, wheel, stack, bakedModel, partialTicks, ms, buffer, light);
    }
  }

  // carry the root body tilt into the parts drawn outside the GeckoLib model
  private boolean bodyTilted() {
    return rootRotX != 0 || rootRotY != 0 || rootRotZ != 0;
  }

  /**
   * Uses drawTire's rotation order and signs but pivots at BODY_Y_OFFSET. Callers wrap it in their
   * own m_85836_ and m_85849_ pair because it leaves the transform changed.
   */
  private void applyBodyTilt(PoseStack ms) {
    ms.m_85837_(0, BODY_Y_OFFSET, 0);
    ms.m_252781_(Axis.f_252403_.m_252977_((float) Math.toDegrees(-rootRotZ)));
    ms.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(rootRotY)));
    ms.m_252781_(Axis.f_252529_.m_252977_((float) Math.toDegrees(-rootRotX)));
    ms.m_85837_(0, -BODY_Y_OFFSET, 0);
  }

  @Override
  protected void drawMotor(@Nullable BackhoeEntity vehicle, PoseStack ms, MultiBufferSource buffer, float delta, int light) {
    // When all three root angles are zero the extra transform is skipped; drawFuelDoor,
    // drawIgnition and renderSteeringWheelItem follow the same pattern.
    if (bodyTilted()) {
      ms.m_85836_();
      applyBodyTilt(ms);
      super.drawMotor(vehicle, ms, buffer, delta, light);
      ms.m_85849_();
    } else {
      super.drawMotor(vehicle, ms, buffer, delta, light);
    }
  }

  @Override
  protected void drawFuelDoor(@Nullable BackhoeEntity vehicle, PoseStack ms, MultiBufferSource buffer, int light) {
    if (bodyTilted()) {
      ms.m_85836_();
      applyBodyTilt(ms);
      super.drawFuelDoor(vehicle, ms, buffer, light);
      ms.m_85849_();
    } else {
      super.drawFuelDoor(vehicle, ms, buffer, light);
    }
  }

  @Override
  protected void drawIgnition(@Nullable BackhoeEntity vehicle, PoseStack ms, MultiBufferSource buffer, int light) {
    if (bodyTilted()) {
      ms.m_85836_();
      applyBodyTilt(ms);
      super.drawIgnition(vehicle, ms, buffer, light);
      ms.m_85849_();
    } else {
      super.drawIgnition(vehicle, ms, buffer, light);
    }
  }

  @Override
  protected void renderSteeringWheelItem(@Nullable BackhoeEntity vehicle, PoseStack ms, MultiBufferSource buffer, int light, float partialTicks) {
    if (bodyTilted()) {
      ms.m_85836_();
      applyBodyTilt(ms);
      super.renderSteeringWheelItem(vehicle, ms, buffer, light, partialTicks);
      ms.m_85849_();
    } else {
      super.renderSteeringWheelItem(vehicle, ms, buffer, light, partialTicks);
    }
  }

  @Override
  public void preRender(PoseStack poseStack, BackhoeEntity animatable, BakedGeoModel model, @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    // arm angles are set before super
    if (animatable != null) {
      float boom = (float) Math.toRadians(animatable.getBoomAngle());
      float swing = (float) Math.toRadians(animatable.getSwingAngle());
      float dipper = (float) Math.toRadians(animatable.getDipperAngle());
      float bucket = (float) Math.toRadians(animatable.getBucketAngle());

      // bone23 carries boom x and swing y together
      model.getBone("bone23").ifPresent(b -> {
        // Each pose is the bone's initial snapshot plus an offset, so it is rebuilt from rest
        // every frame instead of adding to the previous frame's value. Boom is subtracted on X and
        // swing is added on Y.
        BoneSnapshot s = b.getInitialSnapshot();
        b.setRotY(s.getRotY() + swing);
        b.setRotX(s.getRotX() - boom);
      });
      model.getBone("bone25").ifPresent(b -> b.setRotX(b.getInitialSnapshot().getRotX() - dipper));
      model.getBone("hand0").ifPresent(b -> b.setRotX(b.getInitialSnapshot().getRotX() - bucket));

      // piston3 slides along Z with the dipper
      float pistonZ = PISTON3_MIN * animatable.getDipperFraction();
      model.getBone("piston3").ifPresent(b -> b.setPosZ(b.getInitialSnapshot().getOffsetZ() + pistonZ));
    }

    // capture the root bone's tilt so parts drawn outside the model can follow it
    rootRotZ = rootRotY = rootRotX = 0;
    model.getBone("root").ifPresent(b -> {
      rootRotX = b.getRotX();
      rootRotY = b.getRotY();
      rootRotZ = b.getRotZ();
    });

    super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
  }

  @Override
  public void shapeRiderModel(BackhoeEntity entity, Player player, PlayerModel<?> model, float partialTicks) {
    // Only the player returned by m_6688_ is posed here; other riders are left unchanged.
    if (entity.m_6688_() != player) return;
    float swivel = entity.getSwivelProgress();

    // leave the arms alone while the seat is swivelling
    if (swivel > 0.02f && swivel < 0.98f) return;

    // From 0.98 upward both parts take a fixed -60 degree pitch with 22 degrees of yaw in opposite
    // directions. At 0.02 or below the steering pose is used.
    if (swivel >= 0.98f) {
      model.f_102811_.f_104203_ = (float) Math.toRadians(-60.0);
      model.f_102811_.f_104204_ = (float) Math.toRadians(22.0);
      model.f_102812_.f_104203_ = (float) Math.toRadians(-60.0);
      model.f_102812_.f_104204_ = (float) Math.toRadians(-22.0);
    } else {
      // hands follow the steering wheel
      float wheelAngle = steerAngleRef.get(entity, partialTicks).floatValue();
      float topSteerAngle = entity.getMaxSteerAngle();

      // Scales the steer angle to at most 12.5 degrees, and a zero maximum gives 0. For example,
      // wheelAngle 15 with a maximum of 30 gives 0.5 * 25 / 2 = 6.25, so f_102811_ pitches to
      // -74.25 and f_102812_ to -61.75 degrees.
      float steeringWheelRotation = topSteerAngle != 0f
              ? (wheelAngle / topSteerAngle) * 25.0f / 2.0f
              : 0.0f;

      model.f_102811_.f_104203_ = (float) Math.toRadians(-68.0f - steeringWheelRotation);
      model.f_102811_.f_104204_ = (float) Math.toRadians(-12.0);
      model.f_102812_.f_104203_ = (float) Math.toRadians(-68.0f + steeringWheelRotation);
      model.f_102812_.f_104204_ = (float) Math.toRadians(12.0);
    }
    // Runs after either branch, so f_103375_ and f_103374_ are given the poses just set on
    // f_102811_ and f_102812_.
    model.f_103375_.m_104315_(model.f_102811_);
    model.f_103374_.m_104315_(model.f_102812_);
  }
}
