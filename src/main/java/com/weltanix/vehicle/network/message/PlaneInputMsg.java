/*
 * Immutable three-float message built from lift, forward and side values; it travels as 12 bytes
 * and the server hands it whole to ServerNetHandler.onWingInput on the main thread.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Per-tick flight input for the plane the sender flies: lift, forward and side axes.
 */
public class PlaneInputMsg implements PacketSpec {
    private final float lift;
    private final float forward;
    private final float side;

    /**
     * Values are stored as given; nothing here clamps them.
     */
    public PlaneInputMsg(final float lift, final float forward, final float side) {
        this.lift = lift;
        this.forward = forward;
        this.side = side;
    }

    public PlaneInputMsg(final FriendlyByteBuf buf) {
        // Order lift, forward, side must match writeTo; since all three are floats, swapping two
        // lines would silently swap axes.
        this.lift = buf.readFloat();
        this.forward = buf.readFloat();
        this.side = buf.readFloat();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.writeFloat(this.lift);
        buf.writeFloat(this.forward);
        buf.writeFloat(this.side);
    }

    public void onReceive(final PacketContext ctx) {
        // ctx.sender() is passed without a null check, so onWingInput receives whatever the
        // context gives.
        ctx.runOnMainThread(() -> ServerNetHandler.onWingInput(ctx.sender(), this));
    }

    public float getLift() {
        return this.lift;
    }

    public float getForward() {
        return this.forward;
    }

    public float sideOf() {
        return this.side;
    }
}
