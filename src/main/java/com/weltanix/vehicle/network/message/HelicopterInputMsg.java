/*
 * Client-to-server helicopter input of three floats, lift, forward and side, decoded from the
 * buffer and handed with the sender to ServerNetHandler.onRotorInput.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;

/** Cliente → Servidor : entrada de controle do helicóptero. */
public class HelicopterInputMsg implements PacketSpec {
    private final float lift;
    private final float forward;
    private final float side;

    public HelicopterInputMsg(float lift, float forward, float side) {
        this.lift = lift;
        this.forward = forward;
        this.side = side;
    }

    /**
     * Reads in the exact order writeTo writes: lift, forward, side, each a 4-byte float, 12 bytes
     * in all; swapping two lines on only one side would silently exchange axes.
     */
    public HelicopterInputMsg(FriendlyByteBuf buf) {
        this.lift = buf.readFloat();
        this.forward = buf.readFloat();
        this.side = buf.readFloat();
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeFloat(lift);
        buf.writeFloat(forward);
        buf.writeFloat(side);
    }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> ServerNetHandler.onRotorInput(ctx.sender(), this));
    }

    public float getLift()    { return lift; }
    public float getForward() { return forward; }
    public float sideOf()     { return side; }
}
