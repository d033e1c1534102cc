/*
 * Carries one float throttle value, four bytes on the wire, and hands it with the sender to
 * ServerNetHandler.onThrottle on the main thread.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Per-tick throttle input for the rig the sender drives.
 */
public class ThrottleMsg implements PacketSpec {
    private final float power;

    public ThrottleMsg(final float power) {
        this.power = power;
    }

    public ThrottleMsg(final FriendlyByteBuf buf) {
        this.power = buf.readFloat();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.writeFloat(this.power);
    }

    public void onReceive(final PacketContext ctx) {
        // requireNonNull throws NullPointerException inside the main-thread task when the context
        // has no sender, so onThrottle never receives null.
        ctx.runOnMainThread(() -> ServerNetHandler.onThrottle(Objects.requireNonNull(ctx.sender()), this));
    }

    public float getPower() {
        return this.power;
    }
}
