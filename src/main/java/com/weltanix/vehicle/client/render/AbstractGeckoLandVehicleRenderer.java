package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.common.VehicleLights;
import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.entity.spec.GeckoBodyProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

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
 * Ground-rig renderer whose body is drawn with a GeckoLib animated model. When the vehicle's
 * lights are on, a glow quad is drawn after the body at each of its {@link VehicleLights} entries.
 */
public abstract class AbstractGeckoLandVehicleRenderer<T extends GroundRig & GeoEntity> extends AbstractGroundRigRenderer<T> implements GeoRenderer<T> {
    private final GeoModel<T> geoModel;
    /**
     * Set to the vehicle being drawn just before defaultRender and never cleared, so getAnimatable
     * returns the last vehicle rendered.
     */
    private T animatable;

    protected AbstractGeckoLandVehicleRenderer(EntityType<T> type) {
        super(type, () -> RigProperties.get(type));
        this.geoModel = new VehicleBodyGeoModel<>();
    }

    @Override
    protected void render(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        if (vehicle == null) {
            return;
        }
        // Render the GeckoLib body only when the vehicle's gecko body properties are enabled.
        GeckoBodyProperties geckoBody = vehicle.getProperties().spec(GeckoBodyProperties.class);
        if (!geckoBody.isEnabled()) {
            return;
        }
        this.animatable = vehicle;
        this.applyAnimations(vehicle, partialTicks);
        this.defaultRender(matrixStack, vehicle, renderTypeBuffer, null, null, 0.0F, partialTicks, light);

        // Headlight glow, drawn after the body.
        if (vehicle.isLightsOn()) {
            // The glow is placed from the pose the caller passed in, not from the GeckoLib model's
            // bones. It does not use the light value.
            this.renderHeadlightGlows(vehicle, matrixStack, renderTypeBuffer);
        }
    }

    /**
     * Glow quads at each of the vehicle's lamp positions (its {@link VehicleLights} entries), sized
     * by the lamp size and the body scale.
     */
    private void renderHeadlightGlows(T vehicle, PoseStack ms, MultiBufferSource buffer) {
        List<VehicleLights.Light> lights = VehicleLights.get(vehicle.m_6095_());
        // Returning before the buffer is requested means a vehicle with no lamp entries never
        // opens the glow buffer.
        if (lights.isEmpty()) return;

        VertexConsumer vc = buffer.m_6299_(NavRenderTypes.HEADLIGHT_GLOW);
        double bodyScale = vehicle.getProperties().getBodyPose().getScale();
        for (VehicleLights.Light lt : lights) {
            // Each lamp starts from the same pose, so offsets do not accumulate. Offsets are in
            // sixteenths, so an x of 8 gives 0.5.
            ms.m_85836_();
            ms.m_85837_(lt.x / 16.0, lt.y / 16.0, lt.z / 16.0);
            // Keep only the translation of the current pose, dropping its rotation and scale.
            Vector3f t = ms.m_85850_().m_252922_().getTranslation(new Vector3f());
            // With rotation and scale gone, the quad's facing ignores how the vehicle is turned,
            // and the body scale has to be applied to h by hand below.
            Matrix4f bill = new Matrix4f().translation(t);
            // Half-size in blocks: a size of 4 at body scale 1.5 gives 4 / 16 / 2 × 1.5 = 0.1875,
            // a quad 0.375 wide.
            float h = (float) (lt.size / 16.0 / 2.0 * bodyScale);
            glowQuad(vc, bill, h);
            ms.m_85849_();
        }
    }

    /**
     * One square quad of half-size {@code h}, emitted with both windings.
     */
    private static void glowQuad(VertexConsumer vc, Matrix4f mat, float h) {
        // The quad lies in the z = 0 plane, and v runs from 1 at y = −h to 0 at y = +h.
        glowVertex(vc, mat, -h, -h, 0f, 0f, 1f);
        glowVertex(vc, mat, h, -h, 0f, 1f, 1f);
        glowVertex(vc, mat, h, h, 0f, 1f, 0f);
        glowVertex(vc, mat, -h, h, 0f, 0f, 0f);
        // Back face — whichever way the quad is wound, one of its faces now points the right way.
        glowVertex(vc, mat, -h, h, 0f, 0f, 0f);
        glowVertex(vc, mat, h, h, 0f, 1f, 0f);
        glowVertex(vc, mat, h, -h, 0f, 1f, 1f);
        glowVertex(vc, mat, -h, -h, 0f, 0f, 1f);
    }

    private static void glowVertex(VertexConsumer vc, Matrix4f mat, float x, float y, float z,
            float u, float v) {
        // Full white with no overlay, and packed light 0xF0 in both halves, the highest level, so
        // the glow does not depend on the surrounding light. The normal is (0, 0, 1) for both
        // faces.
        vc.m_252986_(mat, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(0x00F000F0).m_5601_(0f, 0f, 1f).m_5752_();
    }

    private void applyAnimations(T vehicle, float partialTicks) {
        GeoModel<T> model = this.getGeoModel();
        AnimationState<T> animationState = new AnimationState<>(vehicle, 0.0F, 0.0F, partialTicks, false);
        long instanceId = this.getInstanceId(vehicle);
        // Only the tick, the entity and the partial ticks carry state; limb, movement and model
        // data are zero or false.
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
        // Preview mode uses its own render type so the preview alpha can blend.
        if (animatable != null && animatable.previewMode) {
            return RenderType.m_110473_(texture);
        }
        return GeoRenderer.super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        if (animatable != null && animatable.previewMode) {
            // Only alpha varies; values outside 0 to 1 clamp to 0 or 255.
            int alpha = Math.round(animatable.previewAlpha * 255.0F);
            return Color.ofRGBA(255, 255, 255, Math.max(0, Math.min(255, alpha)));
        }
        return GeoRenderer.super.getRenderColor(animatable, partialTick, packedLight);
    }

}
