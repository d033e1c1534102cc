package com.weltanix.vehicle.client.handler;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.init.NavDataKeys;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The hose has a maximum length, so walking further than that from the pump keeps the player
 * leashed to it. Per client tick, measured horizontally from the anchored pump block: inside the
 * limit is untouched, outside the limit the player is moved back onto the limit and the
 * outward component of their motion is cancelled (tangential movement passes untouched).
 */
public class HoseLeashHandler {

    /** Extra distance allowed beyond the configured hose length. */
    private static final double SLACK = 0.35;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the end phase only.
        if (event.phase != TickEvent.Phase.END) return;
        var player = Minecraft.m_91087_().f_91074_;
        if (player == null || player.m_20159_() || player.m_5833_()) return;

        var pump = PlayerStateTracker.getValue(player, NavDataKeys.GAS_PUMP);
        if (pump.isEmpty()) return;

        var anchor = Vec3.m_82512_(pump.get());
        // With a configured hose length of 8 the player may stand up to 8.35 away.
        double limit = NavConfig.SERVER.maxHoseDistance.get() + SLACK;
        double dx = player.m_20185_() - anchor.f_82479_;
        double dz = player.m_20189_() - anchor.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // The second guard only matters when limit is below 1e-4. It keeps the division below from
        // using a near-zero distance.
        if (dist <= limit || dist < 1.0E-4) return;

        // Unit outward vector; dx 6 and dz 8 give dist 10 and (0.6, 0.8).
        double nx = dx / dist;
        double nz = dz / dist;

        // Pull back onto the limit along the outward direction.
        player.m_6034_(anchor.f_82479_ + nx * limit, player.m_20186_(), anchor.f_82481_ + nz * limit);

        // Kill the outward component of the motion; inward/tangential movement is untouched.
        Vec3 mot = player.m_20184_();
        // Outward speed as a dot product. Motion (0.3, 0, 0) against (0.6, 0.8) gives out 0.18,
        // leaving (0.192, 0, -0.144), which is purely tangential.
        double out = mot.f_82479_ * nx + mot.f_82481_ * nz;
        if (out > 0) {
            player.m_20334_(mot.f_82479_ - nx * out, mot.f_82480_, mot.f_82481_ - nz * out);
        }
    }
}
