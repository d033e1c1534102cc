/*
 * Draws a watercraft's body with a GeckoLib model when its GeckoBodyProperties are enabled. render
 * stores the vehicle as the animatable and builds an AnimationState carrying the tick, the entity
 * and fixed model data. It then lets the shared model run its animations for that instance id and
 * calls defaultRender. The GeoRenderer hooks here post no events, and preview mode swaps in a
 * separate render type and a white tint whose alpha comes from previewAlpha.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.vehicle.entity.Watercraft;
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
 * Watercraft renderer whose body is drawn with a GeckoLib animated model, the
 * {@link VehicleBodyGeoModel}, when the vehicle's {@link GeckoBodyProperties} are enabled.
 */
public abstract class AbstractGeckoBoatRenderer<T extends Watercraft & GeoEntity> extends AbstractWatercraftRenderer<T> implements GeoRenderer<T> {
    /**
     * A single model instance serves every watercraft this renderer draws.
     */
    private final GeoModel<T> geoModel;
    /**
     * Holds the last vehicle drawn with an enabled body; getAnimatable returns it, and a later
     * call that skips drawing does not clear it.
     */
    private T animatable;

    protected AbstractGeckoBoatRenderer(EntityType<T> type) {
        super(type, () -> RigProperties.get(type));
        this.geoModel = new VehicleBodyGeoModel<>();
    }

    @Override
    protected void render(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        if (vehicle == null) {
            return;
        }
        GeckoBodyProperties geckoBody = vehicle.getProperties().spec(GeckoBodyProperties.class);
        // When the Gecko body is disabled nothing is drawn here, and the animatable keeps its
        // previous value.
        if (geckoBody.isEnabled()) {
            // Set before defaultRender so that getAnimatable returns this vehicle during the draw.
            this.animatable = vehicle;
            this.applyAnimations(vehicle, partialTicks);
            this.defaultRender(matrixStack, vehicle, renderTypeBuffer, null, null, 0.0F, partialTicks, light);
        }
    }

    private void applyAnimations(T vehicle, float partialTicks) {
        GeoModel<T> model = this.getGeoModel();
        AnimationState<T> animationState = new AnimationState<>(vehicle, 0.0F, 0.0F, partialTicks, false);
        // The instance id keeps this vehicle's animation state apart from others sharing the same
        // model.
        long instanceId = this.getInstanceId(vehicle);
        animationState.setData(DataTickets.TICK, vehicle.getTick(vehicle));
        animationState.setData(DataTickets.ENTITY, vehicle);
        // Fixed model data with both flags false and zero angles, so no head rotation reaches the
        // model.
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
     * Returning true lets rendering go on; the pre and post hooks do nothing else.
     */
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        return true;
    }

    public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
    }

    @Override
    public void updateAnimatedTextureFrame(T animatable) {
        // Updates the animated texture at this vehicle's texture location.
        AnimatableTexture.setAndUpdate(this.getTextureLocation(animatable));
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        if (animatable != null && animatable.previewMode) {
            return RenderType.m_110473_(texture);
        }
        return GeoRenderer.super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        if (animatable != null && animatable.previewMode) {
            // For example, a previewAlpha of 0.25 gives round(63.75) = 64; values above 1 clamp to
            // 255 and negative ones to 0.
            int alpha = Math.round(animatable.previewAlpha * 255.0F);
            return Color.ofRGBA(255, 255, 255, Math.max(0, Math.min(255, alpha)));
        }
        return GeoRenderer.super.getRenderColor(animatable, partialTick, packedLight);
    }

}
