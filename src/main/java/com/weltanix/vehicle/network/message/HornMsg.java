/*
 * Empty client-to-server signal: no bytes are written or read, and receipt alone makes the server
 * call ServerNetHandler.onHorn for the sender.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;

/** Cliente → Servidor : jogador acionou a buzina. */
public class HornMsg implements PacketSpec {

    public HornMsg() { }

    /**
     * Nothing to decode; the buffer is left untouched.
     */
    public HornMsg(FriendlyByteBuf buf) { }

    @Override
    public void writeTo(FriendlyByteBuf buf) { }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> ServerNetHandler.onHorn(ctx.sender(), this));
    }
}
