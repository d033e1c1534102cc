/*
 * Points GeckoLib at fixed model, texture and animation locations for the lathe block entity.
 * Every getter ignores its argument and returns the same shared constant.
 */
package com.weltanix.vehicle.client.render.block;

import com.weltanix.vehicle.block.entity.LatheBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LatheGeoModel extends GeoModel<LatheBlockEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("navsmotorsinc", "geo/block/lathe.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/block/lathe.png");
    /**
     * This one animation location is returned for every lathe block entity, so all lathes share
     * one animation file.
     */
    private static final ResourceLocation ANIM =
            new ResourceLocation("navsmotorsinc", "animations/block/lathe.animation.json");

    @Override
    public ResourceLocation getModelResource(LatheBlockEntity be)     { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(LatheBlockEntity be)   { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(LatheBlockEntity be) { return ANIM; }
}
