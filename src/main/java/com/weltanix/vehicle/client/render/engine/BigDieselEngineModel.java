/*
 * Tells GeckoLib where the big diesel engine's geometry, texture and animation files are; each
 * getter returns the same fixed location whatever instance it is given.
 */
package com.weltanix.vehicle.client.render.engine;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** Maps the Big Diesel Engine to its GeckoLib model, texture and animation. */
public class BigDieselEngineModel extends GeoModel<BigDieselEngine> {

    /**
     * Geometry file under the navsmotorsinc namespace.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("navsmotorsinc", "geo/engine/big_diesel_engine.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/item/motor/big_diesel_engine.png");
    /**
     * Animation file that supplies the "run" loop.
     */
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("navsmotorsinc", "animations/engine/big_diesel_engine.animation.json");

    @Override public ResourceLocation getModelResource(BigDieselEngine animatable)     { return MODEL; }
    @Override public ResourceLocation getTextureResource(BigDieselEngine animatable)   { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(BigDieselEngine animatable) { return ANIMATION; }
}
