// Replaces corelib's PacketContext: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PacketContext {
    @Nullable
    private final ServerPlayer sender;

    public PacketContext(@Nullable ServerPlayer sender) {
        this.sender = sender;
    }

    // The host runs both sides on one thread, so the work runs at once.
    public void runOnMainThread(Runnable work) {
        work.run();
    }

    /** The server player that sent a serverbound packet; null for clientbound packets. */
    @Nullable
    public ServerPlayer sender() {
        return sender;
    }
}
