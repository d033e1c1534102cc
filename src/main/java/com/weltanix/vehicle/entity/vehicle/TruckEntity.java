/*
 * Truck ground rig that supplies the GroundRig base class with its default front, rear and
 * steering-wheel items, its dual exhaust settings and its body-motion limits. The rear tire getter
 * falls back to the truck back wheel whenever the parent returns an empty stack, so an unset rear
 * tire reads as that wheel.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.init.NavItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TruckEntity extends GroundRig implements GeoEntity {

    /** Exhaust fume count per puff + spread. */
    private static final int EXHAUST_FUME_COUNT = 3;
    private static final double EXHAUST_FUME_SPREAD = 0.08;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TruckEntity(EntityType<? extends TruckEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    // ----- Behaviour hooks -----

    @Override
    public ItemStack getDefaultWheelStack() {
        return new ItemStack(NavItems.TRAIL_TIRE.get());
    }

    /** Rear axle: truck back wheels. */
    @Override
    public ItemStack getDefaultRearWheelStack() {
        return new ItemStack(NavItems.TRUCK_BACK_WHEEL.get());
    }

    /** Falls back to the default rear wheel when no rear tire is set. */
    @Override
    public ItemStack getRearTireStack() {
        ItemStack stack = super.getRearTireStack();
        // An empty stored stack yields a freshly built default; a non-empty stack is returned as
        // the parent gave it, not copied.
        return stack.m_41619_() ? getDefaultRearWheelStack() : stack;
    }

    @Override
    public ItemStack getDefaultSteeringWheelStack() {
        return new ItemStack(NavItems.STEERING_WHEEL.get());
    }

    @Override
    protected int getExhaustFumeCount() { return EXHAUST_FUME_COUNT; }

    @Override
    protected double getExhaustFumeSpread() { return EXHAUST_FUME_SPREAD; }

    @Override
    protected boolean hasDualExhaust() { return true; }

    // ----- GeckoLib -----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ----- Truck character -----

    @Override
    protected float getMaxBodyRoll() { return 1.5F; }

    /**
     * Roll limit 1.5, pitch limit 0.8 and gear-shift jolt 0.5 are plain constants with no state
     * behind them.
     */
    @Override
    protected float getMaxBodyPitch() { return 0.8F; }

    @Override
    protected float getGearShiftJolt() { return 0.5F; }
}
