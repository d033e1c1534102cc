package com.weltanix.vehicle.network.play;

import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.network.message.SyncPlayerSeatMsg;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Client side of the server's messages. Only ever run on the client.
 */
public final class ClientNetHandler {

    private ClientNetHandler() {}

    /**
     * Copies a seat assignment into the client's roster of that rig. When the seat is the local
     * player's own, the rig also turns the player to the seat (onSeatChanged does that only on the
     * client).
     */
    public static void onSeatSync(SyncPlayerSeatMsg message) {
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        // Before a level is loaded, or for a rig the client does not know, there is nothing to do.
        if (level == null || !(level.m_6815_(message.getEntityId()) instanceof MotorRig rig)) return;
        int oldSeat = rig.getSeatSlots().seatOf(message.getUuid());
        rig.getSeatSlots().assignSeat(message.seatOf(), message.getUuid());
        Player player = mc.f_91074_;
        if (player != null && player.m_20148_().equals(message.getUuid())) {
            rig.onSeatChanged(player, oldSeat, message.seatOf());
        }
    }
}
