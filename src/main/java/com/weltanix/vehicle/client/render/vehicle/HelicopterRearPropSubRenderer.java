/*
 * Draws the helicopter tail propeller as a standalone GeckoLib model and spins its rear_propeller
 * bone every frame. render stores the vehicle, builds an AnimationState with tick and entity data,
 * runs the model's animation handling, then calls defaultRender. GeckoLib's defaultRender reaches
 * preRender, which sets the bone rotation before the normal pre-render step. The caller positions
 * and scales the pose stack before calling render.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.entity.vehicle.HelicopterVehicle;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Sub-renderer that draws the spinning helicopter tail propeller as its own model. The
 * {@code rear_propeller} bone is spun about X by the vehicle's tail-prop rotation angle, scaled by
 * {@link HelicopterTune#tailSpin}.
 */
public class HelicopterRearPropSubRenderer implements GeoRenderer<HelicopterVehicle> {

    private final GeoModel<HelicopterVehicle> tailModel = new TailGeoModel();
    /**
     * Set by render before drawing, so getAnimatable returns the vehicle being drawn. It is null
     * until the first render call.
     */
    private HelicopterVehicle animatable;

    public void render(HelicopterVehicle vehicle, PoseStack matrixStack,
                       MultiBufferSource buffers, float partialTicks, int light) {
        this.animatable = vehicle;
        // Zero limb swing and a not-moving flag, since the prop has no walk motion.
        AnimationState<HelicopterVehicle> state =
                new AnimationState<>(vehicle, 0f, 0f, partialTicks, false);
        state.setData(DataTickets.TICK, vehicle.getTick(vehicle));
        state.setData(DataTickets.ENTITY, vehicle);
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, 0f, 0f));
        // The spin itself comes from preRender, not from an animation file.
        tailModel.handleAnimations(vehicle, getInstanceId(vehicle), state);
        // Null render type and buffer leave the choice to defaultRender. Zero yaw means only the
        // caller's pose stack orients the prop.
        defaultRender(matrixStack, vehicle, buffers, null, null, 0f, partialTicks, light);
    }

    @Override
    public void preRender(PoseStack poseStack, HelicopterVehicle animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        float angle = animatable.getTailPropRotation(partialTick);
        // The rotation is overwritten each frame, not added to. For example, an angle of 90 with
        // tailSpin 1.0 gives π/2 rad, and tailSpin -1.0 gives -π/2. If the bone is absent, nothing
        // is set.
        model.getBone("rear_propeller").ifPresent(
                bone -> bone.setRotX((float) Math.toRadians(angle * (float) HelicopterTune.tailSpin)));
        GeoRenderer.super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override public GeoModel<HelicopterVehicle> getGeoModel() { return tailModel; }
    @Override public HelicopterVehicle getAnimatable() { return animatable; }
    /**
     * Shifts the entity id left by one and ORs in zero, so ids are even: id 5 gives 10.
     */
    @Override public long getInstanceId(HelicopterVehicle vehicle) { return ((long) vehicle.m_19879_() << 1) | 0L; }
    @Override public void fireCompileRenderLayersEvent() { }
    /**
     * Always returns true, so rendering is never cancelled by the event hook.
     */
    @Override public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) { return true; }
    @Override public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) { }
    /**
     * Advances animated-texture frames for the texture this renderer resolves for the vehicle.
     */
    @Override public void updateAnimatedTextureFrame(HelicopterVehicle animatable) { AnimatableTexture.setAndUpdate(getTextureLocation(animatable)); }

    /**
     * Every vehicle shares one model and one texture, and no animation resource is given.
     */
    private static class TailGeoModel extends GeoModel<HelicopterVehicle> {
        private static final ResourceLocation MODEL   = new ResourceLocation("navsmotorsinc", "geo/vehicle/parts/helicopter_rear_propeller.geo.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("navsmotorsinc", "textures/item/helicopter_rear_propeller.png");
        @Override public ResourceLocation getModelResource(HelicopterVehicle t) { return MODEL; }
        @Override public ResourceLocation getTextureResource(HelicopterVehicle t) { return TEXTURE; }
        @Override public ResourceLocation getAnimationResource(HelicopterVehicle t) { return null; }
    }
}
