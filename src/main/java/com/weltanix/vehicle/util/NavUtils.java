package com.weltanix.vehicle.util;

import com.weltanix.vehicle.NavConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class NavUtils {

    private NavUtils() {}

    /**
     * Shows a translated message on the player's action bar.
     */
    public static void tellPlayer(Player player, String translationKey) {
        player.m_5661_(Component.m_237115_(translationKey), true);
    }

    /**
     * Writes the stack as a compound under the key; readers use ItemStack.m_41712_ on it. An empty
     * stack is written too and reads back empty.
     */
    public static void stackIntoTag(CompoundTag tag, String key, ItemStack stack) {
        tag.m_128365_(key, stack.m_41739_(new CompoundTag()));
    }

    /**
     * Stored as a compound of three floats, X, Y and Z.
     */
    public static void vectorIntoTag(CompoundTag tag, String key, Vec3 vector) {
        CompoundTag xyz = new CompoundTag();
        xyz.m_128350_("X", (float) vector.f_82479_);
        xyz.m_128350_("Y", (float) vector.f_82480_);
        xyz.m_128350_("Z", (float) vector.f_82481_);
        tag.m_128365_(key, xyz);
    }

    /**
     * Reads what vectorIntoTag wrote; a missing key gives the zero vector.
     */
    public static Vec3 vectorFromTag(CompoundTag tag, String key) {
        // 10 = compound tag
        if (!tag.m_128425_(key, 10)) return Vec3.f_82478_;
        CompoundTag xyz = tag.m_128469_(key);
        return new Vec3(xyz.m_128457_("X"), xyz.m_128457_("Y"), xyz.m_128457_("Z"));
    }

    /**
     * Shortens the velocity to the server's topSpeedCap (blocks per second) when it is longer;
     * the direction is kept. A cap of 0 stops everything.
     */
    public static Vec3 clampSpeed(Vec3 velocity) {
        double cap = NavConfig.SERVER.topSpeedCap.get();
        double speed = velocity.m_82553_();
        if (speed <= cap) return velocity;
        // speed > cap >= 0 here, so the division is safe.
        return velocity.m_82490_(cap / speed);
    }

    /**
     * from + (to - from) × t; t is not clamped.
     */
    public static Vec3 lerp(Vec3 from, Vec3 to, float t) {
        return from.m_82549_(to.m_82546_(from).m_82490_(t));
    }

    /**
     * Minecraft yaw, in degrees, of a direction: 0 faces +Z (south) and 90 faces -X (west).
     */
    public static float yaw(Vec3 direction) {
        return (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
    }
}
