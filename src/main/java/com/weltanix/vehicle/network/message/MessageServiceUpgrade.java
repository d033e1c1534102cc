/*
 * Empty packet asking the lift behind the sender's open VehicleLiftMenu to toggle its upgrade,
 * with any returned refusal shown to the player.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Click from the vehicle lift's service panel: install the slot upgrade, or take it out. */
public class MessageServiceUpgrade implements PacketSpec {

    public MessageServiceUpgrade() {
    }

    public MessageServiceUpgrade(final FriendlyByteBuf buf) {
    }

    public void writeTo(final FriendlyByteBuf buf) {
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null || !(player.f_36096_ instanceof VehicleLiftMenu menu)) {
                return;
            }
            final VehicleLiftBlockEntity lift = menu.lift();
            if (lift == null) {
                return;
            }
            // A null result shows nothing; a non-null Component goes to the player's m_5661_ with
            // true as the second argument.
            final Component refused = lift.serviceToggleUpgrade(player);
            if (refused != null) {
                player.m_5661_(refused, true);
            }
        });
    }
}
