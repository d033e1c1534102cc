/*
 * Adapts MotorRig entities to GeckoLib's GeoRenderer. render stops for a null entity or when the
 * entity's GeckoBodyProperties spec is disabled. Otherwise it stores the entity as the current
 * animatable, runs the model's animation handling with a freshly built AnimationState, and then
 * calls defaultRender. The animatable field is shared by every entity this renderer instance
 * draws, so getAnimatable returns the one rendered last. The event hooks do nothing, and the
 * pre-render hook lets drawing continue. Preview-mode entities are drawn with a clamped alpha and
 * a translucent render type.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.vehicle.entity.MotorRig;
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

public abstract class AbstractGeckoVehicleRenderer<T extends MotorRig & GeoEntity>
        extends AbstractRigRenderer<T> implements GeoRenderer<T>
{

    /**
     * One GeoModel instance serves every entity drawn by this renderer.
     */
    private final GeoModel<T> geoModel = new VehicleBodyGeoModel<>();

    /**
     * Null until the first render call, then overwritten on each call.
     */
    private T animatable;

    protected AbstractGeckoVehicleRenderer(EntityType<T> type)
    {
        // The properties supplier looks up RigProperties by this entity type each time it is
        // called.
        super(type, () -> RigProperties.get(type));
    }

    @Override
    protected void render(@Nullable T entity, PoseStack matrixStack,
                          MultiBufferSource renderTypeBuffer, float partialTicks, int combinedLight)
    {
        if (entity == null)
        {
            return;
        }

        GeckoBodyProperties gecko = entity.getProperties().spec(GeckoBodyProperties.class);
        if (!gecko.isEnabled())
        {
            return;
        }

        // Set before animation and drawing so getAnimatable returns this entity while it is drawn.
        this.animatable = entity;
        applyAnimations(entity, partialTicks);
        // Null buffer and render type are left for defaultRender to resolve, which it does through
        // getRenderType below.
        this.defaultRender(matrixStack, entity, renderTypeBuffer,
                null, null, 0f, partialTicks, combinedLight);
    }

    /**
     * Builds an AnimationState with zero limb swing and no movement, adds the entity's tick, the
     * entity itself and neutral model data, then lets the model update its bones for this instance
     * id.
     */
    private void applyAnimations(T entity, float partialTicks)
    {
        GeoModel<T> model = getGeoModel();
        AnimationState<T> animationState = new AnimationState<>(entity, 0, 0, partialTicks, false);
        long instanceId = getInstanceId(entity);

        animationState.setData(DataTickets.TICK, entity.getTick(entity));
        animationState.setData(DataTickets.ENTITY, entity);
        animationState.setData(DataTickets.ENTITY_MODEL_DATA,
                new EntityModelData(false, false, 0.0F, 0.0F));
        model.handleAnimations(entity, instanceId, animationState);
    }

    public GeoModel<T> getGeoModel()
    {
        return this.geoModel;
    }

    @Override
    public T getAnimatable()
    {
        return this.animatable;
    }

    public void fireCompileRenderLayersEvent()
    {
    }

    /**
     * Returning true tells GeckoLib to go on rendering.
     */
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight)
    {
        return true;
    }

    public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model,
                                    MultiBufferSource bufferSource, float partialTick, int packedLight)
    {
    }

    @Override
    public void updateAnimatedTextureFrame(T animatable)
    {
        AnimatableTexture.setAndUpdate(this.getTextureLocation(animatable));
    }

    @Override
    public Color getRenderColor(T animatable, float partialTick, int packedLight)
    {
        if (animatable != null && animatable.previewMode)
        {
            // previewAlpha 0.5 gives round(127.5) = 128; the clamp keeps values outside 0 to 1
            // within 0 to 255.
            int alpha = Math.round(animatable.previewAlpha * 255.0F);
            return Color.ofRGBA(255, 255, 255, Math.max(0, Math.min(255, alpha)));
        }
        return GeoRenderer.super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture,
                                    @org.jetbrains.annotations.Nullable MultiBufferSource bufferSource, float partialTick)
    {
        if (animatable != null && animatable.previewMode)
        {
            // A translucent entity render type, so the reduced preview alpha actually blends.
            return RenderType.m_110473_(texture);
        }
        return GeoRenderer.super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
