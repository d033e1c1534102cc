/*
 * Draws a powered rig whose body is a GeckoLib model. placeAndDraw tilts the pose by the
 * interpolated chassis pitch and roll, then offsets and lifts it from the rig properties. It then
 * draws the body, followed by the tires, motor and fuel door. The body path runs through render,
 * which stores the vehicle as the animatable, feeds a fresh AnimationState to the model and calls
 * GeckoLib's defaultRender. The GeoRenderer overrides post no events and, in preview mode, give a
 * white tint whose alpha follows previewAlpha.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.spec.GeckoBodyProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Powered-rig renderer whose body is drawn with a GeckoLib animated model.
 *
 * <p>The body is tilted by the chassis pitch and roll, seated from the rig properties, and then
 * drawn together with the tires, motor and fuel door.
 */
public abstract class AbstractGeckoAircraftRenderer<T extends PoweredRig & GeoEntity> extends AbstractPoweredRigRenderer<T> implements GeoRenderer<T> {
    /**
     * One VehicleBodyGeoModel per renderer, shared by every vehicle it draws; applyAnimations
     * tells vehicles apart by GeckoLib instance id.
     */
    private final GeoModel<T> geoModel;
    /**
     * Holds the last vehicle passed into render with an enabled body; getAnimatable returns it,
     * and it keeps its old value when later calls return early.
     */
    private T animatable;

    protected AbstractGeckoAircraftRenderer(EntityType<T> type) {
        super(type, () -> RigProperties.get(type));
        this.geoModel = new VehicleBodyGeoModel<>();
    }

    @Override
    public void placeAndDraw(@Nullable T vehicle, PoseStack pose, MultiBufferSource buffers, float partialTicks, int light) {
        // Properties are looked up for this vehicle, which may be null here; the body pose
        // supplies the offsets, scale and rotations used by seatOnGround and drawBody.
        RigProperties props = this.specRef.get(vehicle);
        PartTransform body = props.getBodyPose();

        // Every step up to the fuel door sits between this call and the matching m_85849_, so
        // tires, motor and fuel door get the tilt and seating. The body's own rotations stay
        // inside drawBody's own pair.
        pose.m_85836_();
        this.tiltByBody(vehicle, pose, partialTicks);
        this.seatOnGround(pose, props, body);
        this.drawBody(vehicle, pose, buffers, partialTicks, light, body);
        this.drawTires(vehicle, pose, buffers, partialTicks, light);
        this.drawMotor(vehicle, pose, buffers, partialTicks, light);
        this.drawFuelDoor(vehicle, pose, buffers, light);
        pose.m_85849_();
    }

    private void tiltByBody(@Nullable T vehicle, PoseStack pose, float partialTicks) {
        // Pitch is applied before roll; swapping them changes the result once both are non-zero.
        pose.m_252781_(Axis.f_252529_.m_252977_((float) this.chassisPitchRef.get(vehicle, partialTicks).floatValue()));
        pose.m_252781_(Axis.f_252403_.m_252977_((float) this.chassisRollRef.get(vehicle, partialTicks).floatValue()));
    }

    private void seatOnGround(PoseStack pose, RigProperties props, PartTransform body) {
        float scale = (float) body.getScale();
        pose.m_85841_(scale, scale, scale);
        // Offsets are multiplied by 0.0625 (1/16) and applied after the scale call; for example,
        // an X of 8 becomes 0.5.
        pose.m_85837_((double) body.getX() * 0.0625, (double) body.getY() * 0.0625, (double) body.getZ() * 0.0625);
        // The lift is 0.5 plus axle drop and tire lift in sixteenths; a drop of 2 and a lift of 4
        // give 0.5 + 6 × 0.0625 = 0.875.
        double drop = 0.5D + (double) (props.getAxleDrop() + props.getTireLift()) * 0.0625;
        pose.m_85837_(0.0D, drop, 0.0D);
    }

    private void drawBody(@Nullable T vehicle, PoseStack pose, MultiBufferSource buffers, float partialTicks, int light, PartTransform body) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252529_.m_252977_((float) body.getRotX()));
        pose.m_252781_(Axis.f_252436_.m_252977_((float) body.getRotY()));
        pose.m_252781_(Axis.f_252403_.m_252977_((float) body.rollOf()));
        this.render(vehicle, pose, buffers, partialTicks, light);
        pose.m_85849_();
    }

    @Override
    protected void render(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        // Null vehicles and vehicles with the Gecko body disabled draw no body here, but
        // placeAndDraw still draws the tires, motor and fuel door.
        if (vehicle == null) {
            return;
        }
        if (!vehicle.getProperties().spec(GeckoBodyProperties.class).isEnabled()) {
            return;
        }
        // Set before defaultRender so that getAnimatable returns this vehicle while GeckoLib draws
        // it.
        this.animatable = vehicle;
        this.applyAnimations(vehicle, partialTicks);
        this.defaultRender(matrixStack, vehicle, renderTypeBuffer, null, null, 0.0F, partialTicks, light);
    }

    private void applyAnimations(T vehicle, float partialTicks) {
        GeoModel<T> model = this.getGeoModel();
        // Limb swing values are zero and the moving flag is false, so the controllers see a still
        // entity apart from the tick.
        AnimationState<T> animationState = new AnimationState<>(vehicle, 0.0F, 0.0F, partialTicks, false);
        long instanceId = this.getInstanceId(vehicle);
        animationState.setData(DataTickets.TICK, vehicle.getTick(vehicle));
        animationState.setData(DataTickets.ENTITY, vehicle);
        animationState.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, 0.0F, 0.0F));
        model.handleAnimations(vehicle, instanceId, animationState);
    }

    public GeoModel<T> getGeoModel() {
        return this.geoModel;
    }

    @Override
    public T getAnimatable() {
        return this.animatable;
    }

    public void fireCompileRenderLayersEvent() {
    }

    /**
     * Returning true lets GeckoLib go on with the draw; this hook and the other two post no
     * events.
     */
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        return true;
    }

    public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
    }

    @Override
    public void updateAnimatedTextureFrame(T animatable) {
        AnimatableTexture.setAndUpdate(this.getTextureLocation(animatable));
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Preview mode uses the render type from m_110473_ in place of GeckoLib's default.
        if (animatable != null && animatable.previewMode) {
            return RenderType.m_110473_(texture);
        }
        return GeoRenderer.super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        if (animatable != null && animatable.previewMode) {
            // Preview alpha is scaled to 0–255 and clamped: 0.5 rounds to 128, 1.2 gives 306 and
            // is cut to 255, and a negative value becomes 0.
            int alpha = Math.round(animatable.previewAlpha * 255.0F);
            return Color.ofRGBA(255, 255, 255, Math.max(0, Math.min(255, alpha)));
        }
        return GeoRenderer.super.getRenderColor(animatable, partialTick, packedLight);
    }

}
