package com.weltanix.vehicle.client.render.item;

import com.weltanix.vehicle.item.HelicopterRearPropItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** Renders a Helicopter Rear Prop item as a static prop model at {@link
 *  HelicopterRearPropItem#model()} with {@link HelicopterRearPropItem#texture()}. */
public class HelicopterRearPropItemRenderer extends GeoItemRenderer<HelicopterRearPropItem> {

  /**
   * The prop model and texture come from the item itself, so one renderer serves every rear prop
   * variant.
   */
  public HelicopterRearPropItemRenderer() {
    super(new Model());
  }

  private static class Model extends GeoModel<HelicopterRearPropItem> {
    @Override
    public ResourceLocation getModelResource(HelicopterRearPropItem animatable) {
      return animatable.model();
    }

    @Override
    public ResourceLocation getTextureResource(HelicopterRearPropItem animatable) {
      return animatable.texture();
    }

    @Override
    public ResourceLocation getAnimationResource(HelicopterRearPropItem animatable) {
      // Null means no animation file is loaded: the prop is drawn in its rest pose.
      return null;
    }
  }
}
