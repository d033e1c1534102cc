/*
 * Picks the GeckoLib model, texture and animation files for each kind of vehicle lift from the
 * block entity's runtime type. Each resource method checks the subclasses in a fixed order and
 * falls back to the base lift files, so the first matching check wins. Helipad and plane lifts
 * share the helipad texture and animation but have separate models. Their texture also changes
 * with the lift's progress stage, blinking red during servicing and lowering.
 */
package com.weltanix.vehicle.client.render.block;

import com.weltanix.vehicle.block.entity.HeavyVehicleLiftBlockEntity;
import com.weltanix.vehicle.block.entity.HelipadLiftBlockEntity;
import com.weltanix.vehicle.block.entity.MotorcycleLiftBlockEntity;
import com.weltanix.vehicle.block.entity.PlaneLiftBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VehicleLiftGeoModel extends GeoModel<VehicleLiftBlockEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("navsmotorsinc", "geo/lift/vahicle_lift.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/block/lift.png");
    private static final ResourceLocation HEAVY_MODEL =
            new ResourceLocation("navsmotorsinc", "geo/lift/heavy_lift.geo.json");
    private static final ResourceLocation HEAVY_TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/block/lift_heavy.png");

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("navsmotorsinc", "animations/lift/lift.animation.json");
    private static final ResourceLocation HEAVY_ANIMATION =
            new ResourceLocation("navsmotorsinc", "animations/lift/heavy_lift.animation.json");

    private static final ResourceLocation MOTO_MODEL =
            new ResourceLocation("navsmotorsinc", "geo/lift/bike_lift.geo.json");
    private static final ResourceLocation MOTO_TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/block/moto_lift_grain.png");
    private static final ResourceLocation MOTO_ANIMATION =
            new ResourceLocation("navsmotorsinc", "animations/lift/bike_lift.animation.json");

    private static final ResourceLocation HELIPAD_MODEL =
            new ResourceLocation("navsmotorsinc", "geo/lift/heliponto.geo.json");
    private static final ResourceLocation HELIPAD_TEXTURE =
            new ResourceLocation("navsmotorsinc", "textures/block/heliponto.png");
    private static final ResourceLocation HELIPAD_TEX_YELLOW =
            new ResourceLocation("navsmotorsinc", "textures/block/heliponto_yellow.png");
    private static final ResourceLocation HELIPAD_TEX_RED_ON =
            new ResourceLocation("navsmotorsinc", "textures/block/heliponto_red_on.png");
    private static final ResourceLocation HELIPAD_TEX_RED_OFF =
            new ResourceLocation("navsmotorsinc", "textures/block/heliponto_red_off.png");
    private static final ResourceLocation HELIPAD_ANIMATION =
            new ResourceLocation("navsmotorsinc", "animations/lift/heliponto.animation.json");

    /**
     * Plane lifts have only their own model; their texture and animation come from the helipad
     * set.
     */
    private static final ResourceLocation PLANE_MODEL =
            new ResourceLocation("navsmotorsinc", "geo/lift/plane_lift.geo.json");

    /**
     * The stage picks the texture. Servicing and lowering alternate red on and off every 10 game
     * ticks: t = 25 gives 25 / 10 = 2, which is even, so red on. Assembling and complete show
     * yellow, and every other stage shows the plain texture. With no level, t is 0 and the red
     * stays on.
     */
    private static ResourceLocation helipadTexture(VehicleLiftBlockEntity be) {
        return switch (be.progress().stage()) {
            case SERVICING, LOWERING -> {
                long t = be.m_58904_() != null ? be.m_58904_().m_46467_() : 0L;
                yield (t / 10) % 2 == 0 ? HELIPAD_TEX_RED_ON : HELIPAD_TEX_RED_OFF;
            }
            case ASSEMBLING, COMPLETE -> HELIPAD_TEX_YELLOW;
            default -> HELIPAD_TEXTURE;
        };
    }

    @Override
    public ResourceLocation getModelResource(VehicleLiftBlockEntity animatable) {
        // Helipad is tested before the others. If a lift type extends another listed type,
        // reordering these checks changes which model it gets.
        if (animatable instanceof HelipadLiftBlockEntity)         return HELIPAD_MODEL;
        if (animatable instanceof PlaneLiftBlockEntity)           return PLANE_MODEL;
        if (animatable instanceof MotorcycleLiftBlockEntity)      return MOTO_MODEL;
        if (animatable instanceof HeavyVehicleLiftBlockEntity)    return HEAVY_MODEL;
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(VehicleLiftBlockEntity animatable) {
        // Plane lifts reuse the helipad texture logic, so their colours follow the same stages.
        if (animatable instanceof HelipadLiftBlockEntity || animatable instanceof PlaneLiftBlockEntity)
            return helipadTexture(animatable);
        if (animatable instanceof MotorcycleLiftBlockEntity)      return MOTO_TEXTURE;
        if (animatable instanceof HeavyVehicleLiftBlockEntity)    return HEAVY_TEXTURE;
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(VehicleLiftBlockEntity animatable) {
        // Plane lifts play the helipad animation even though their model is different.
        if (animatable instanceof HelipadLiftBlockEntity || animatable instanceof PlaneLiftBlockEntity)
            return HELIPAD_ANIMATION;
        if (animatable instanceof MotorcycleLiftBlockEntity)      return MOTO_ANIMATION;
        if (animatable instanceof HeavyVehicleLiftBlockEntity)    return HEAVY_ANIMATION;
        return ANIMATION;
    }
}
