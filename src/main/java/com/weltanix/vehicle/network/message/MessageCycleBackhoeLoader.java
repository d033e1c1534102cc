/*
 * Payload-free client-to-server request that switches the front implement mode, through
 * cycleFrontMode, of the BackhoeEntity returned for the sender by m_20202_.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Cliente → Servidor : alterna o modo do implemento frontal. */
public class MessageCycleBackhoeLoader implements PacketSpec {

    public MessageCycleBackhoeLoader() {}

    public MessageCycleBackhoeLoader(FriendlyByteBuf buf) {}

    @Override
    public void writeTo(FriendlyByteBuf buf) {}

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            ServerPlayer sender = ctx.sender();
            if (sender == null) return;
            Entity vehicle = sender.m_20202_();
            // Any other result, null included, fails the pattern match, and the request does
            // nothing.
            if (vehicle instanceof BackhoeEntity backhoe) backhoe.cycleFrontMode();
        });
    }
}
