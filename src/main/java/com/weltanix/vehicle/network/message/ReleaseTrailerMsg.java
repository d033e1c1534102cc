package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.vehicle.AbstractNavTrailerEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sent by the driver of a rig to release the towed trailer. Does nothing if the sender
 * isn't the controlling passenger or no trailer is towed.
 */
public class ReleaseTrailerMsg implements PacketSpec {

    public ReleaseTrailerMsg() {
    }

    public ReleaseTrailerMsg(final FriendlyByteBuf buf) {
    }

    public void writeTo(final FriendlyByteBuf buf) {
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null) {
                return;
            }
            // Only the controlling passenger, compared by reference with the sender, may release.
            // Other riders and players not on a PoweredRig get nothing.
            if (!(player.m_20202_() instanceof PoweredRig rig) || rig.m_6688_() != player) {
                return;
            }
            final AbstractNavTrailerEntity tow = rig.getTowedTrailer();
            // Null means nothing is towed.
            if (tow != null) {
                tow.releaseFromPuller();
            }
        });
    }
}
