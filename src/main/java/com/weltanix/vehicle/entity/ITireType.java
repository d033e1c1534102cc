/*
 * Tire kinds expose grip multipliers and a physics hook that default to a neutral 1.0 and a no-op,
 * and fromStack returns the kind of a TireItem stack or empty for any other item.
 */
package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.item.TireItem;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface ITireType {

    static Optional<ITireType> fromStack(ItemStack stack) {
        if (stack.m_41720_() instanceof TireItem wheel) return Optional.of(wheel.tireKind());
        return Optional.empty();
    }

    default float getGripBase() {
        return 1.0f;
    }

    default float getRoadGrip() {
        return 1.0f;
    }

    default float getDirtGrip() {
        return 1.0f;
    }

    default float gripWhileSliding() {
        return 1.0f;
    }

    default void applyPhysics(PoweredRig vehicle) {
    }
}
