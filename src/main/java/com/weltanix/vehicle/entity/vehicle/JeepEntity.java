/*
 * A ground rig with GeckoLib support that supplies a trail tire and a steering wheel as its
 * default items, and puts the default tire back after loading saved data that holds no tire.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.init.NavItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class JeepEntity extends GroundRig implements GeoEntity {
    /**
     * Created once per entity and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public JeepEntity(EntityType<? extends GroundRig> type, Level level) {
        super(type, level);
    }

    @Override
    public ItemStack getDefaultWheelStack() {
        // A fresh stack is built on each call, so callers never share one instance.
        return new ItemStack(NavItems.TRAIL_TIRE.get());
    }

    @Override
    public ItemStack getDefaultSteeringWheelStack() {
        return new ItemStack(NavItems.STEERING_WHEEL.get());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // The parent load runs first so a saved tire is in place before the empty check and is not
        // overwritten.
        super.m_7378_(compound);
        // Fill in the default tire when the loaded data has none.
        if (getTireStack().m_41619_()) setTireStack(getDefaultWheelStack());
    }

    /**
     * No controllers are added, so this entity drives no animations.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) { }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

}
