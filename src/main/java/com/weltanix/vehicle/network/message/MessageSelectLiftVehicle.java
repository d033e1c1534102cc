/*
 * Sends a lift position and a vehicle ResourceLocation, and on the main thread the server starts
 * assembly of that id on the lift behind the sender's open VehicleLiftMenu if the positions match.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Click from the vehicle lift menu: start assembling the picked vehicle, named by its id.
 */
public class MessageSelectLiftVehicle implements PacketSpec {

    private BlockPos liftPos;
    private ResourceLocation vehicleId;

    public MessageSelectLiftVehicle() {
    }

    public MessageSelectLiftVehicle(final BlockPos liftPos, final ResourceLocation vehicleId) {
        this.liftPos = liftPos;
        this.vehicleId = vehicleId;
    }

    public MessageSelectLiftVehicle(final FriendlyByteBuf buf) {
        this.liftPos = buf.m_130135_();
        // Wire order is position then id; this constructor and writeTo must change together.
        this.vehicleId = buf.m_130281_();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130064_(this.liftPos);
        buf.m_130085_(this.vehicleId);
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null || !(player.f_36096_ instanceof VehicleLiftMenu menu)) {
                return;
            }
            final VehicleLiftBlockEntity lift = menu.lift();
            // Unlike the service messages, this one carries and checks the lift position, so a
            // stale packet naming another lift does nothing.
            if (lift == null || !lift.m_58899_().equals(this.liftPos)) {
                return;
            }
            // The id is not resolved here; startAssembly gets it as sent, together with the
            // player.
            lift.startAssembly(this.vehicleId, player);
        });
    }
}
