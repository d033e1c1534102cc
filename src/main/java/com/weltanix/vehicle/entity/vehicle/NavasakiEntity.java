/*
 * A two-wheeler GeoEntity that supplies its wheel item, a fixed parked pose and one GeckoLib
 * controller. Its parked pose leans -10° and steers 20°. After saved data loads, an empty tire
 * stack is replaced with a new default wheel, so a bike saved without a tire still has one. The
 * "rest" controller holds the idle animation while m_6688_() is null and stops it otherwise.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.TwoWheeler;
import com.weltanix.vehicle.init.NavItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NavasakiEntity extends TwoWheeler implements GeoEntity {

    /** Idle pose held while no-one is riding. */
    private static final RawAnimation REST_ANIM = RawAnimation.begin().thenPlayAndHold("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public NavasakiEntity(EntityType<? extends TwoWheeler> type, Level level) {
        super(type, level);
    }

    @Override
    public ItemStack getDefaultWheelStack() {
        // Each call builds a new one-item stack, so every caller that stores the result gets its
        // own stack.
        return new ItemStack(NavItems.MOTO_WHEEL.get());
    }

    // Parked pose: lean and steer angles in degrees.
    @Override public float getParkedLeanAngle() { return -10f; }
    @Override public float getParkedSteerAngle() { return 20f; }

    /** Give the bike its default wheel if the saved data had none. */
    @Override
    protected void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        // Runs after super so it sees the tire restored from the tag. Only an empty stack is
        // replaced, so a saved tire is kept.
        if (this.getTireStack().m_41619_()) this.setTireStack(this.getDefaultWheelStack());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle animation plays only while unoccupied; returning STOP while driven drops it.
        controllers.add(new AnimationController<>(this, "rest", 5, state -> {
            if (this.m_6688_() == null) {
                state.setAnimation(REST_ANIM);
                return PlayState.CONTINUE;
            }
            // Stopping here means a ridden bike shows no rest pose until the rider leaves, when
            // CONTINUE starts the idle animation again.
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
