package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Toggles the dig mode of the backhoe the sender is riding. The server checks the
 * vehicle itself, so the packet is dropped when the sender isn't riding a backhoe.
 */
public class MessageToggleBackhoeDig implements PacketSpec {

    public MessageToggleBackhoeDig() {
    }

    public MessageToggleBackhoeDig(final FriendlyByteBuf buf) {
    }

    public void writeTo(final FriendlyByteBuf buf) {
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null) {
                return;
            }
            // Anything other than a BackhoeEntity, null included, fails the instanceof test. Each
            // accepted packet flips the mode once.
            final var vehicle = player.m_20202_();
            if (vehicle instanceof BackhoeEntity backhoe) {
                backhoe.toggleDigMode();
            }
        });
    }
}
