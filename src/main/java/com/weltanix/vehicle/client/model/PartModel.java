package com.weltanix.vehicle.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.entity.MotorRig;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * A single self-contained part model, registered with the model loader through
 * {@link PartModelStore} and drawn directly: callers push their own transform and call
 * {@link #render}, or fetch the baked model with {@link #plainModel()}.
 */
public class PartModel {

    /**
     * One PartModel exists per location, since PartModelStore.register hands back the existing
     * instance for a location it has seen before.
     */
    private final ResourceLocation location;
    @Nullable
    private BakedModel bakedModel;

    public PartModel(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getModelLocation() {
        return location;
    }

    /** The baked part model, resolved lazily from the model manager and cached. */
    public BakedModel plainModel() {
        if (bakedModel == null) {
            // The model is resolved on first use rather than in the constructor, because instances
            // are built during static initialisation, before any models are baked. The result
            // stays cached until clearCache() runs.
            bakedModel = Minecraft.m_91087_().m_91304_().getModel(location);
        }
        return bakedModel;
    }

    /** Drop any cached baked model so it re-resolves against the freshly baked models after a resource reload. */
    public void clearCache() {
        bakedModel = null;
    }

    /** Draw this part at the current pose stack with the given tint and light. */
    public void render(MotorRig entity, PoseStack pose, MultiBufferSource buffers, int color, int light, float partialTick) {
        ModelRenderUtil.drawTintedModel(plainModel(), ItemDisplayContext.NONE, false, pose, buffers, color, OverlayTexture.f_118083_, light);
    }
}
