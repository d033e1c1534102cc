/*
 * Ultralight aircraft with no animation controllers; its only change in behaviour is an enlarged
 * culling box.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.Aircraft;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class UltralightEntity extends Aircraft implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public UltralightEntity(EntityType<? extends UltralightEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    // Bounding box grown by 2 blocks so the wide model is not culled too early.
    @Override
    public @NotNull AABB m_6921_() {
        // Inflating on every side adds 4 to each dimension, so a 3-wide box becomes 7 wide. A new
        // box is built from the current bounding box on each call.
        return m_20191_().m_82400_(2.0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
