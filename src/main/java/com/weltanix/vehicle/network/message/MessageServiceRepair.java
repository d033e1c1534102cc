/*
 * Carries no data, so the server finds the lift only through the sender's open VehicleLiftMenu;
 * without that menu, or with a null lift, the packet is dropped.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Click from the vehicle lift's service panel: repair the vehicle with the current slot
 * contents.
 */
public class MessageServiceRepair implements PacketSpec {

    public MessageServiceRepair() {
    }

    /**
     * Reads nothing because writeTo writes nothing; both constructors yield the same empty
     * message.
     */
    public MessageServiceRepair(final FriendlyByteBuf buf) {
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
            if (lift != null) {
                // No position or readiness check is made here; serviceRepairFromSlot alone decides
                // what the slot contents allow.
                lift.serviceRepairFromSlot();
            }
        });
    }
}
