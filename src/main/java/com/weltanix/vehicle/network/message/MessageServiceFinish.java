/*
 * Has no payload, so the server acts on whatever lift the sender's open VehicleLiftMenu points at.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Click from the vehicle lift's service panel: commit the service, lower the lift and close the menu. */
public class MessageServiceFinish implements PacketSpec {

    public MessageServiceFinish() {
    }

    public MessageServiceFinish(final FriendlyByteBuf buf) {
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
            // Unless isServiceReady is true nothing happens and the menu stays open.
            if (lift != null && lift.isServiceReady()) {
                lift.commitServiceAndLower(player);
                // Called only after commitServiceAndLower returns, so the commit runs while this
                // menu is still the open one.
                player.m_6915_();
            }
        });
    }
}
