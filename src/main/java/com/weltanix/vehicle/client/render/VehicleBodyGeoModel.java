package com.weltanix.vehicle.client.render;

import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.spec.GeckoBodyProperties;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.GeoModel;

/**
 * Body model provider. Model, texture and animation resources come from the
 * rig's {@link GeckoBodyProperties}, so one model class serves every rig.
 */
public class VehicleBodyGeoModel<T extends MotorRig & GeoEntity> extends GeoModel<T> {

    @Override
    public ResourceLocation getModelResource(T entity) {
        // Resolved on every call from the rig's GeckoBodyProperties, so rigs with different specs
        // share one model instance.
        return entity.getProperties().spec(GeckoBodyProperties.class).getModel();
    }

    @Override
    public ResourceLocation getTextureResource(T entity) {
        return entity.getProperties().spec(GeckoBodyProperties.class).getTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(T entity) {
        return entity.getProperties().spec(GeckoBodyProperties.class).getAnimation();
    }
}
