/*
 * Keeps at most one water-flow sound per Watercraft in a static map. Each update prunes stopped
 * sounds, then starts one for the boat if it is afloat, has an m_6688_() and has no live sound.
 */
package com.weltanix.vehicle.client.audio;

import com.weltanix.vehicle.entity.Watercraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class WaterSoundHandler {
    private WaterSoundHandler() {}

    /**
     * One entry per boat.m_19879_(). Entries whose sound has stopped are removed on update.
     */
    private static final Map<Integer, MovingWaterSound> ACTIVE = new HashMap<>();

    public static void update(Watercraft boat) {
        // Stopped sounds are removed for every boat, not only the one passed in.
        ACTIVE.values().removeIf(MovingWaterSound::m_7801_);
        if (!boat.isAfloat() || boat.m_6688_() == null) {
            return;
        }

        // A stopped entry is replaced, so a boat that goes dry and comes back afloat gets a fresh
        // sound.
        MovingWaterSound cur = ACTIVE.get(boat.m_19879_());
        if (cur == null || cur.m_7801_()) {
            MovingWaterSound s = new MovingWaterSound(boat, RandomSource.m_216327_());
            ACTIVE.put(boat.m_19879_(), s);
            Minecraft.m_91087_().m_91106_().m_120367_(s);
        }
    }
}
