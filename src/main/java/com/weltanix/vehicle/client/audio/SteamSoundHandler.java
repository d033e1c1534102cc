/*
 * Keeps at most one motor sound and one steam sound per SteamBoatEntity in two static maps. Each
 * update first prunes stopped sounds. It then starts any missing sound for a boat that is afloat
 * and has an m_6688_(). Once started, a sound updates and stops itself, so this class only creates
 * and registers sounds.
 */
package com.weltanix.vehicle.client.audio;

import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;
import com.weltanix.vehicle.init.NavSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class SteamSoundHandler {
    private SteamSoundHandler() {}

    /**
     * Keyed by boat.m_19879_(), one motor and one steam sound per key. Entries whose sound has
     * stopped are dropped on each update call.
     */
    private static final Map<Integer, MovingSteamSound> MOTOR = new HashMap<>();
    private static final Map<Integer, MovingSteamSound> STEAM = new HashMap<>();

    public static void update(SteamBoatEntity boat) {
        // Pruning first keeps the maps from growing with sounds of boats that have left or sunk.
        MOTOR.values().removeIf(MovingSteamSound::m_7801_);
        STEAM.values().removeIf(MovingSteamSound::m_7801_);
        // No new sounds are started here; existing ones stop themselves under the same conditions
        // in their own update.
        if (!boat.isAfloat() || boat.m_6688_() == null) {
            return;
        }
        ensure(MOTOR, boat, NavSounds.VEHICLE_STEAM_MOTOR_IDLE.get(), true, 0.8f);
        ensure(STEAM, boat, NavSounds.VEHICLE_STEAM.get(), true, 0.5f);
    }

    /**
     * A new sound is made and handed to the sound manager only when the key is absent or its sound
     * has stopped, so calling this every update never layers duplicates.
     */
    private static void ensure(Map<Integer, MovingSteamSound> map, SteamBoatEntity boat,
                               SoundEvent sound, boolean pitched, float volume) {
        MovingSteamSound cur = map.get(boat.m_19879_());
        if (cur == null || cur.m_7801_()) {
            MovingSteamSound s = new MovingSteamSound(boat, sound, pitched, volume, RandomSource.m_216327_());
            map.put(boat.m_19879_(), s);
            Minecraft.m_91087_().m_91106_().m_120367_(s);
        }
    }
}
