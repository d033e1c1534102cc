/*
 * Renders each helicopter rotor item with the geometry and texture the item itself reports, so
 * different rotor items can look different through this one renderer.
 */
package com.weltanix.vehicle.client.render.item;

import com.weltanix.vehicle.item.HelicopterRotorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** Renders a Helicopter Rotor item as a static blade model at {@link
 *  HelicopterRotorItem#bladeModel()} with {@link HelicopterRotorItem#bladeTexture()}. */
public class RotorItemRenderer extends GeoItemRenderer<HelicopterRotorItem> {

  public RotorItemRenderer() {
    super(new Model());
  }

  private static class Model extends GeoModel<HelicopterRotorItem> {
    @Override
    public ResourceLocation getModelResource(HelicopterRotorItem animatable) {
      // Read on each call from the item being drawn rather than from a fixed location, so each
      // rotor item's own blade assets decide its look.
      return animatable.bladeModel();
    }

    @Override
    public ResourceLocation getTextureResource(HelicopterRotorItem animatable) {
      return animatable.bladeTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(HelicopterRotorItem animatable) {
      // No animation file is named, so the item is drawn as posed in its geometry.
      return null;
    }
  }
}
