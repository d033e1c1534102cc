/*
 * Payload-free client-to-server request that, once received, asks ServerNetHandler.onCycleSeats to
 * cycle the sender's seat.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Cliente → Servidor : o jogador pediu para ciclar os assentos. */
public class CycleSeatsMsg implements PacketSpec {

    public CycleSeatsMsg() { }

    public CycleSeatsMsg(FriendlyByteBuf buf) { }

    @Override
    public void writeTo(FriendlyByteBuf buf) { }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            ServerPlayer sender = ctx.sender();
            // The handler is reached only when the context reports a sending player; without one
            // the request is dropped.
            if (sender != null) ServerNetHandler.onCycleSeats(sender, this);
        });
    }
}
