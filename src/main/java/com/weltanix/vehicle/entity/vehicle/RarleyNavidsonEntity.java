package com.weltanix.vehicle.entity.vehicle;

import com.google.common.collect.ImmutableMap;
import com.weltanix.vehicle.common.interact.IInteractBoxes;
import com.weltanix.vehicle.common.inventory.IStorageHost;
import com.weltanix.vehicle.common.inventory.TrunkInventory;
import com.weltanix.vehicle.entity.TwoWheeler;
import com.weltanix.vehicle.init.NavItems;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RarleyNavidsonEntity extends TwoWheeler implements IStorageHost, IInteractBoxes, GeoEntity {

    /** NBT key + compartment id for the optional side bag (malas). */
    private static final String MALA_KEY = "MalaInstalada";
    private static final String MALA_COMPARTMENT = "Mala";
    private static final int MALA_ROWS = 3;
    /** Clickable side-bag box, in moto-local skin-pixels (centre + size). */
    public static double MALA_BOX_X = 0.0;
    public static double MALA_BOX_Y = 19.0;
    public static double MALA_BOX_Z = -18.0;
    public static double MALA_BOX_W = 18.0;
    public static double MALA_BOX_H = 11.0;
    public static double MALA_BOX_D = 12.0;

    private static AABB malaBox() {
        // Worked example with the defaults: the centre (0, 19, -18) px becomes (0, 1.1875, -1.125)
        // blocks, and the half-sizes are (0.5625, 0.34375, 0.375). That gives x from -0.5625 to
        // 0.5625, y from 0.84375 to 1.53125, and z from -1.5 to -0.75.
        double x = MALA_BOX_X / 16.0, y = MALA_BOX_Y / 16.0, z = MALA_BOX_Z / 16.0;
        double hx = MALA_BOX_W / 16.0 / 2.0, hy = MALA_BOX_H / 16.0 / 2.0, hz = MALA_BOX_D / 16.0 / 2.0;
        return new AABB(x - hx, y - hy, z - hz, x + hx, y + hy, z + hz);
    }

    /** Kickstand animations: down while parked, up while ridden. */
    private static final RawAnimation STAND_DOWN = RawAnimation.begin().thenPlayAndHold("open");
    private static final RawAnimation STAND_UP = RawAnimation.begin().thenPlayAndHold("close");

    private static final EntityDataAccessor<Boolean> MALA_INSTALLED =
            SynchedEntityData.m_135353_(RarleyNavidsonEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Storage compartments ("Mala" = side bag). */
    private final ImmutableMap<String, TrunkInventory> storageMap = ImmutableMap.of(
            MALA_COMPARTMENT, new TrunkInventory(this,
                    Component.m_237115_("container.navsmotorsinc.storage.mala"), MALA_ROWS));

    public RarleyNavidsonEntity(EntityType<? extends TwoWheeler> type, Level level) {
        super(type, level);
    }

    @Override
    public Map<String, TrunkInventory> compartments() {
        return storageMap;
    }

    /** True if there is no mala compartment or it holds nothing. */
    public boolean isMalaEmpty() {
        TrunkInventory inv = compartment(MALA_COMPARTMENT);
        // A missing compartment counts as empty rather than failing.
        return inv == null || inv.m_7983_();
    }

    /** Only clickable while a side bag is actually fitted. */
    @Override
    public List<AABB> getInteractionBoxesLocal() {
        // Without a bag fitted there is no box, so nothing is clickable.
        return this.isMalaInstalled() ? List.of(malaBox()) : List.of();
    }

    /**
     * Open the mala when the player (not sneaking) right-clicks its box; otherwise fall back to the
     * superclass handling.
     */
    @Override
    @NotNull
    public InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
        var mala = this.tryOpenMala(player);
        // The mala click is tried first, so it takes precedence over the superclass handling for a
        // hit on the box.
        return mala != null ? mala : super.m_6096_(player, hand);
    }

    @Override
    @NotNull
    public InteractionResult m_7111_(@NotNull Player player, @NotNull Vec3 hitVec, @NotNull InteractionHand hand) {
        // Intercept this overload too so a mala click is handled the same way.
        var mala = this.tryOpenMala(player);
        return mala != null ? mala : super.m_7111_(player, hitVec, hand);
    }

    /** Shared handler: returns CONSUME/SUCCESS if this was a mala click, otherwise null (no-op). */
    @Nullable
    private InteractionResult tryOpenMala(Player player) {
        // Sneaking players, a missing bag, or a ray that misses the box all return null, so the
        // caller falls back to the superclass.
        if (player.m_6047_() || !this.isMalaInstalled() || !this.hitTheMala(player)) return null;
        // The client only reports success. The menu is opened on the server.
        if (this.m_9236_().m_5776_()) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) {
            IStorageHost.openCompartment(serverPlayer, this, MALA_COMPARTMENT);
        }
        // Returns CONSUME on the server even if the player is not a ServerPlayer and nothing
        // opened.
        return InteractionResult.CONSUME;
    }

    /** Exhaust positions, in moto-local skin pixels (a pair of pipes). */
    public static double EXHAUST_1_X = 7.0, EXHAUST_1_Y = 8.0,  EXHAUST_1_Z = -17.0;
    public static double EXHAUST_2_X = 7.0, EXHAUST_2_Y = 11.0, EXHAUST_2_Z = -23.0;

    @Override
    protected List<Vec3> getExhaustPipes() {
        return List.of(
                new Vec3(EXHAUST_1_X, EXHAUST_1_Y, EXHAUST_1_Z),
                new Vec3(EXHAUST_2_X, EXHAUST_2_Y, EXHAUST_2_Z));
    }

    /** Reach (blocks) from the rider's eye to count as clicking the mala. */
    private static final double MALA_REACH = 6.0;

    /** Clicked the side-bag box? (rotate the look ray into moto-local space, then slab-test). */
    private boolean hitTheMala(Player player) {
        // Degrees to radians: 90 degrees gives about 1.5708.
        float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        // Look ray relative to the entity position (eye → reach).
        var eye = player.m_146892_().m_82546_(this.m_20182_());
        // The end point is 6 blocks along the look direction from the eye.
        var end = eye.m_82549_(player.m_20154_().m_82490_(MALA_REACH));
        // Rotate both ends into moto-local space so they're tested against the axis-aligned box.
        return malaBox().m_82371_(eye.m_82524_(yawRad), end.m_82524_(yawRad)).isPresent();
    }

    /** Debug: the mala box as a world-aligned AABB (its 4 local corners rotated with the body). */
    public AABB debugMalaBox() {
        AABB b = malaBox();
        // Starting from opposite extremes means the first corner always sets both bounds.
        double minX = Double.MAX_VALUE, minZ = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        // Only the four x/z corners are rotated, because a yaw rotation leaves y unchanged. Unless
        // the yaw is a multiple of 90 degrees, the result is larger than the true rotated box.
        for (double lx : new double[]{b.f_82288_, b.f_82291_}) {
            for (double lz : new double[]{b.f_82290_, b.f_82293_}) {
                // Rotate the local corner back into world orientation.
                var w = new Vec3(lx, 0, lz).m_82524_(-this.m_146908_() * (float) (Math.PI / 180.0));
                minX = Math.min(minX, w.f_82479_); maxX = Math.max(maxX, w.f_82479_);
                minZ = Math.min(minZ, w.f_82481_); maxZ = Math.max(maxZ, w.f_82481_);
            }
        }
        // The height comes straight from the local box, offset by the entity position.
        return new AABB(this.m_20185_() + minX, this.m_20186_() + b.f_82289_, this.m_20189_() + minZ,
                        this.m_20185_() + maxX, this.m_20186_() + b.f_82292_, this.m_20189_() + maxZ);
    }

    @Override
    public ItemStack getDefaultWheelStack() {
        return new ItemStack(NavItems.MOTO_WHEEL.get());
    }

    /** Parked pose: front-wheel steer and lean angles, in degrees. */
    public static double PARKED_STEER = 14.0, PARKED_LEAN = -10.0;
    @Override public float getParkedLeanAngle() { return (float) PARKED_LEAN; }
    @Override public float getParkedSteerAngle() { return (float) PARKED_STEER; }

    @Override
    public void m_8097_() {
        super.m_8097_();
        // A new bike starts without a side bag.
        this.f_19804_.m_135372_(MALA_INSTALLED, false);
    }

    public boolean isMalaInstalled() {
        return this.f_19804_.m_135370_(MALA_INSTALLED);
    }

    public void setMalaInstalled(boolean installed) {
        this.f_19804_.m_135381_(MALA_INSTALLED, installed);
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        loadCompartments(nbt);
        // Only overwritten when the key exists, so saves without it keep the default of no bag.
        if (nbt.m_128441_(MALA_KEY)) this.setMalaInstalled(nbt.m_128471_(MALA_KEY));
        // Restores the default wheel when the save had no tire.
        if (this.getTireStack().m_41619_()) this.setTireStack(this.getDefaultWheelStack());
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        saveCompartments(nbt);
        // Always written, so the next load takes the conditional branch above.
        nbt.m_128379_(MALA_KEY, this.isMalaInstalled());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Stand animation by riding state: down when parked, up when a rider boards.
        controllers.add(new AnimationController<>(this, "rest", 5, state -> {
            // Always CONTINUE. Play-and-hold keeps the final stand pose for as long as the riding
            // state stays the same.
            state.setAnimation(this.m_6688_() == null ? STAND_DOWN : STAND_UP);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
