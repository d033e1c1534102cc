/*
 * Gives GeckoLib the engine hoist's model and texture as fixed locations shared by every hoist
 * block entity, with no animation resource.
 */
package com.weltanix.vehicle.client.render.block;

import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EngineHoistGeoModel extends GeoModel<EngineHoistBlockEntity> {

    /**
     * The getters never read their block entity argument, so this class cannot give one hoist a
     * different look from another.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("navsmotorsinc", "geo/block/engine_hoist.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/block/engine_hoist.png");

    @Override
    public ResourceLocation getModelResource(EngineHoistBlockEntity be)     { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(EngineHoistBlockEntity be)   { return TEXTURE; }

    // The hoist has no animation file.
    @Override
    public ResourceLocation getAnimationResource(EngineHoistBlockEntity be) { return null; }
}
