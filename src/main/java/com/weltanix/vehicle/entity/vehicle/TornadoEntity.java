/*
 * Two-wheeled motorbike entity that fits a default moto wheel and declares its parked lean and
 * steer angles. It plays a held idle animation only while nobody controls it. After saved data is
 * read, it puts the default wheel back if the stored tire is empty.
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

public class TornadoEntity extends TwoWheeler implements GeoEntity {

    private static final RawAnimation REST_ANIM = RawAnimation.begin().thenPlayAndHold("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TornadoEntity(EntityType<? extends TwoWheeler> type, Level level) {
        super(type, level);
    }

    @Override
    public ItemStack getDefaultWheelStack() {
        // Builds a new stack on each call, so no stack instance is shared between calls.
        return new ItemStack(NavItems.MOTO_WHEEL.get());
    }

    /** Lean angle while parked. */
    @Override
    public float getParkedLeanAngle() { return -10.0F; }

    @Override
    public float getParkedSteerAngle() { return 20.0F; }

    // ----- State / interaction -----

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // This runs after the parent has read the saved data, so a tire left empty by that load is
        // replaced with the default wheel instead of staying bare.
        if (this.getTireStack().m_41619_()) {
            this.setTireStack(this.getDefaultWheelStack());
        }
    }

    // ----- GeckoLib -----

    private static final String CTRL_REST = "rest";

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a 5-tick transition. With no controlling passenger, the idle clip plays once and
        // holds its last frame; as soon as anyone takes control, the controller stops.
        controllers.add(new AnimationController<>(this, CTRL_REST, 5, state -> {
            if (this.m_6688_() == null) {
                state.setAnimation(REST_ANIM);
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;   // stopped while someone is controlling it
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
