package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.init.NavItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Ground rig with a dual exhaust and a CAPOTA (engine cover) that is open by default and can be
 * closed.
 */
public class RatRodEntity extends GroundRig implements GeoEntity {

    /**
     * Saved-data key. If it is absent on load, the capota keeps its default state of open.
     */
    private static final String CAPOTA_KEY = "CapotaClosed";
    /** Synced capota state (true = closed, false = open). */
    private static final EntityDataAccessor<Boolean> CAPOTA_CLOSED =
            SynchedEntityData.m_135353_(RatRodEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RatRodEntity(EntityType<? extends GroundRig> type, Level level) {
        super(type, level);
    }

    /**
     * Returns a fresh stack on each call. This is the fill-in used when a save has no tire.
     */
    @Override public ItemStack getDefaultWheelStack() { return new ItemStack(NavItems.TRACK_TIRE.get()); }
    @Override protected boolean hasDualExhaust() { return true; }   // Rat Rod: two exhausts

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(CAPOTA_CLOSED, false);   // default: capota open
    }

    /** Capota state (client reads the synced value). */
    public boolean isCapotaClosed() { return this.f_19804_.m_135370_(CAPOTA_CLOSED); }
    public void setCapotaClosed(boolean closed) { this.f_19804_.m_135381_(CAPOTA_CLOSED, closed); }

    /** Restore the saved capota state and fill in a default tire stack if missing. */
    @Override
    protected void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        // Only overwritten when the key was saved, so older saves keep the capota open.
        if (nbt.m_128441_(CAPOTA_KEY)) this.setCapotaClosed(nbt.m_128471_(CAPOTA_KEY));
        // Runs after the superclass load, so a save without a tire gets the default track tire.
        if (this.getTireStack().m_41619_()) this.setTireStack(this.getDefaultWheelStack());
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        // Always written, so a saved rod always restores its capota state on load.
        nbt.m_128379_(CAPOTA_KEY, this.isCapotaClosed());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers.
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
