/*
 * Empty packet; on the main thread the server toggles lights on what the sender's m_20202_ returns
 * when that is a GroundRig, and ignores it otherwise.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.entity.GroundRig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Toggles the lights of the ground rig the sender is riding.
 */
public class MessageToggleVehicleLights implements PacketSpec {

    public MessageToggleVehicleLights() {
    }

    public MessageToggleVehicleLights(final FriendlyByteBuf buf) {
    }

    public void writeTo(final FriendlyByteBuf buf) {
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            // No other condition on the player is checked; only the type of the m_20202_ result
            // matters.
            if (player != null && player.m_20202_() instanceof GroundRig rig) {
                rig.toggleLights();
            }
        });
    }
}
