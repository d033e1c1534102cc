// Stand-in for GeckoLib's GeoRenderer: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.renderer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtils;

/**
 * The render path of a GeckoLib renderer: defaultRender → preRender → actuallyRender (runs the
 * model's animations, then renderRecursively over the bone tree) → postRender. Bones carry their
 * transforms on the pose stack; cubes are not loaded, so nothing is drawn.
 */
public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    T getAnimatable();

    // GeckoLib's Forge render events are not rebuilt: nothing is posted, rendering goes ahead.
    default void fireCompileRenderLayersEvent() {
    }

    default boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource,
                                       float partialTick, int packedLight) {
        return true;
    }

    default void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource,
                                     float partialTick, int packedLight) {
    }

    default void updateAnimatedTextureFrame(T animatable) {
        AnimatableTexture.setAndUpdate(getTextureLocation(animatable));
    }

    default long getInstanceId(T animatable) {
        return animatable.hashCode();
    }

    default ResourceLocation getTextureLocation(T animatable) {
        return getGeoModel().getTextureResource(animatable);
    }

    default RenderType getRenderType(T animatable, ResourceLocation texture,
                                     @Nullable MultiBufferSource bufferSource, float partialTick) {
        return getGeoModel().getRenderType(animatable, texture);
    }

    default Color getRenderColor(T animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }

    default int getPackedOverlay(T animatable, float u, float partialTick) {
        return OverlayTexture.f_118083_;
    }

    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource,
                               @Nullable RenderType renderType, @Nullable VertexConsumer buffer,
                               float yaw, float partialTick, int packedLight) {
        poseStack.m_85836_();
        Color color = getRenderColor(animatable, partialTick, packedLight);
        float red = color.getRedFloat();
        float green = color.getGreenFloat();
        float blue = color.getBlueFloat();
        float alpha = color.getAlphaFloat();
        int packedOverlay = getPackedOverlay(animatable, 0, partialTick);
        BakedGeoModel model = getGeoModel().getBakedModel(getGeoModel().getModelResource(animatable));
        if (renderType == null) {
            renderType = getRenderType(animatable, getTextureLocation(animatable), bufferSource, partialTick);
        }
        if (buffer == null && renderType != null && bufferSource != null) {
            buffer = bufferSource.m_6299_(renderType);
        }
        preRender(poseStack, animatable, model, bufferSource, buffer, false, partialTick, packedLight,
                packedOverlay, red, green, blue, alpha);
        // Unlike GeckoLib, no render layers are applied around actuallyRender and no renderFinal
        // call follows the pop.
        if (firePreRenderEvent(poseStack, model, bufferSource, partialTick, packedLight)) {
            actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, false, partialTick,
                    packedLight, packedOverlay, red, green, blue, alpha);
            postRender(poseStack, animatable, model, bufferSource, buffer, false, partialTick, packedLight,
                    packedOverlay, red, green, blue, alpha);
            firePostRenderEvent(poseStack, model, bufferSource, partialTick, packedLight);
        }
        poseStack.m_85849_();
    }

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model,
                           @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                           boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                           float red, float green, float blue, float alpha) {
    }

    default void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                                MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                float partialTick, int packedLight, int packedOverlay,
                                float red, float green, float blue, float alpha) {
        // Unlike GeckoLib, whose default actuallyRender only updates the texture and draws bones
        // while each renderer type builds its own AnimationState, this default runs the animations
        // for every renderer, with limb swing 0, swing amount 0, not moving, and only
        // DataTickets.TICK set.
        if (!isReRender) {
            AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick, false);
            state.setData(DataTickets.TICK, animatable.getTick(animatable));
            getGeoModel().handleAnimations(animatable, getInstanceId(animatable), state);
        }
        updateAnimatedTextureFrame(animatable);
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                    partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                                   MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                   float partialTick, int packedLight, int packedOverlay,
                                   float red, float green, float blue, float alpha) {
        // Unlike GeckoLib, no per-bone render layers are applied between drawing a bone and its
        // children.
        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        if (!bone.isHidden()) {
            renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) {
                renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender,
                        partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            }
        }
        poseStack.m_85849_();
    }

    /** Cubes are not loaded (art is not rebuilt), so a bone draws nothing. */
    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight,
                                   int packedOverlay, float red, float green, float blue, float alpha) {
    }

    default void postRender(PoseStack poseStack, T animatable, BakedGeoModel model,
                            @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                            float red, float green, float blue, float alpha) {
    }
}
