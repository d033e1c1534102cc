/*
 * Wraps one float steering angle, written and read as four bytes, which the server passes with the
 * sender to ServerNetHandler.onSteer on the main thread.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;

/** Per-tick steering input for the rig the sender drives. */
public class TurnAngleMsg implements PacketSpec {
    private final float angle;

    public TurnAngleMsg(final float angle) {
        this.angle = angle;
    }

    public TurnAngleMsg(final FriendlyByteBuf buf) {
        this.angle = buf.readFloat();
    }

    public float getAngle() {
        return this.angle;
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.writeFloat(this.angle);
    }

    public void onReceive(final PacketContext ctx) {
        // The sender reaches onSteer without a null check, unlike ThrottleMsg, which demands one.
        ctx.runOnMainThread(() -> ServerNetHandler.onSteer(ctx.sender(), this));
    }
}
