/*
 * A watercraft that takes all its movement and physics from Watercraft and joins GeckoLib as a
 * GeoEntity with no animation controllers, giving GeckoLib one cache per boat.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.Watercraft;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MotorBoatEntity extends Watercraft implements GeoEntity
{
    /**
     * Built once from this instance and returned unchanged by getAnimatableInstanceCache, so
     * GeckoLib keeps this boat's animation state in one place.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MotorBoatEntity(EntityType<? extends MotorBoatEntity> type, Level level)
    {
        super(type, level);
    }

    /**
     * Registers nothing, so the model is drawn without any animation.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
    {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache()
    {
        return this.cache;
    }
}
