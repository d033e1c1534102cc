/*
 * Supplies GeckoLib rendering for the engine hoist item, with one fixed geometry and texture from
 * the block asset folders and no animation file.
 */
package com.weltanix.vehicle.client.render.item;

import com.weltanix.vehicle.item.EngineHoistItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class EngineHoistItemRenderer extends GeoItemRenderer<EngineHoistItem> {
  public EngineHoistItemRenderer() { super(new Model()); }

  private static class Model extends GeoModel<EngineHoistItem> {
    /**
     * Both locations are built once and returned for every item instance, so all engine hoist
     * stacks look the same.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("navsmotorsinc", "geo/block/engine_hoist.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("navsmotorsinc", "textures/block/engine_hoist.png");

    @Override public ResourceLocation getModelResource(EngineHoistItem item) { return MODEL; }
    @Override public ResourceLocation getTextureResource(EngineHoistItem item) { return TEXTURE; }
    /**
     * Returns null, so no animation file is named for this item.
     */
    @Override public ResourceLocation getAnimationResource(EngineHoistItem item) { return null; }
  }
}
