/*
 * A SimpleContainer of rows × 9 slots that also holds a title, an item filter and a weak link to
 * its owning entity. Players may use it only while the owner is still referenced and its m_6084_
 * returns true.
 */
package com.weltanix.vehicle.common.inventory;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TrunkInventory extends SimpleContainer {
    private static final Predicate<ItemStack> ANY = stack -> true;
    private static final String ITEMS = "Carga";

    private final Component title;

    private final Predicate<ItemStack> accepts;

    /**
     * The weak link means this inventory does not keep its entity reachable. After the entity is
     * collected, getEntity returns null and m_6542_ returns false.
     */
    private final WeakReference<Entity> owner;

    public TrunkInventory(Entity owner, Component title, int rows) {
        this(owner, title, rows, ANY);
    }

    public TrunkInventory(Entity owner, Component title, int rows, Predicate<ItemStack> accepts) {
        // For example, 3 rows gives 27 slots.
        super(rows * 9);
        this.title = title;
        this.accepts = accepts;
        this.owner = new WeakReference<>(owner);
    }

    @Nullable
    public Entity getEntity() {
        return owner.get();
    }

    public Component getDisplayName() {
        return title;
    }

    /**
     * The container does not apply this filter to itself in this class; callers must ask it.
     */
    public boolean fitsInCompartment(ItemStack stack) {
        return accepts.test(stack);
    }

    @Override
    public boolean m_6542_(Player player) {
        Entity vehicle = owner.get();
        return vehicle != null && vehicle.m_6084_();
    }
}
