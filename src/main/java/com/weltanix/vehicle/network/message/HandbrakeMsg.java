/*
 * Client-to-server message carrying one boolean, the handbrake state, which the server passes to
 * ServerNetHandler.onHandbrake together with the sending player.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;

/** Cliente → Servidor : estado do freio de mão do jogador. */
public class HandbrakeMsg implements PacketSpec {
    private final boolean handbrake;

    public HandbrakeMsg(boolean handbrake) {
        this.handbrake = handbrake;
    }

    public HandbrakeMsg(FriendlyByteBuf buf) {
        // Reads the single boolean written by writeTo; on the wire it is one byte, 1 for true and
        // 0 for false.
        this.handbrake = buf.readBoolean();
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeBoolean(handbrake);
    }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> ServerNetHandler.onHandbrake(ctx.sender(), this));
    }

    public boolean isHandbrake() { return handbrake; }
}
