/*
 * Carries one entity id to the server and turns it, on the main thread, into a rig interaction for
 * the sending player. The handler drops the click unless the entity is a MotorRig that passes the
 * m_6084_ check and lies within 16 by m_20270_. It then consults the tracked GAS_PUMP position,
 * then FLUID_STATION, and passes the click to the entity itself only when neither branch applies.
 * Each station branch toggles: a nozzle already on this entity is retrieved, otherwise it is
 * attached.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationBlockEntity;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.init.NavDataKeys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

/**
 * Right-click on a rig, routed by the station recorded in the player's tracked state:
 * with a fueling station, attach or retrieve its nozzle on a powered rig; with a fluid
 * station, attach a trailer side (or reject the nozzle) or retrieve it; otherwise the
 * entity's normal main-hand interaction.
 */
public class MessageInteractVehicle implements PacketSpec {
    private int entityId;

    public MessageInteractVehicle() {
    }

    public MessageInteractVehicle(final int entityId) {
        this.entityId = entityId;
    }

    public MessageInteractVehicle(final FriendlyByteBuf buf) {
        // Reads back the single id that writeTo writes, so the two must change together.
        this.entityId = buf.m_130242_();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null) {
                return;
            }
            final var entity = player.m_9236_().m_6815_(this.entityId);
            // A value of exactly 16 from m_20270_ still passes, while 16.5 drops the click.
            if (!(entity instanceof MotorRig) || !entity.m_6084_() || entity.m_20270_(player) > 16) {
                return;
            }

            // The fueling branch is tried first, so when both positions are recorded a PoweredRig
            // never reaches the fluid branch; any other rig falls through to it.
            final Optional<BlockPos> pump = PlayerStateTracker.getValue(player, NavDataKeys.GAS_PUMP);
            if (pump.isPresent() && entity instanceof PoweredRig poweredRig) {
                // A recorded position that no longer holds a fueling station swallows the click
                // instead of passing it to the entity.
                if (!(player.m_9236_().m_7702_(pump.get()) instanceof FuelingStationBlockEntity station)) {
                    return;
                }
                // Matching is by the rig's m_19879_ id, so the same click that attached the nozzle
                // later retrieves it.
                if (station.isAttachedTo(poweredRig.m_19879_())) {
                    station.retrieveNozzle();
                } else {
                    station.attachVehicle(poweredRig);
                }
                return;
            }

            final Optional<BlockPos> hose = PlayerStateTracker.getValue(player, NavDataKeys.FLUID_STATION);
            if (hose.isPresent() && entity instanceof LiquidTrailerEntity trailer) {
                if (!(player.m_9236_().m_7702_(hose.get()) instanceof FluidStationBlockEntity station)) {
                    return;
                }
                if (station.isAttachedTo(trailer.m_19879_())) {
                    station.retrieveNozzle();
                } else {
                    // The side is computed once and used for both the free-side check and the
                    // attach call.
                    final boolean right = trailer.isRightSide(player);
                    if (!trailer.isSideFree(right)) {
                        station.rejectNozzle();
                    } else if (!station.getBufferFluid().isEmpty() && !trailer.acceptsFluid(station.getBufferFluid())) {
                        station.rejectNozzle();
                    } else {
                        station.attachTrailer(trailer, right);
                    }
                }
                return;
            }

            // Reached only when no branch returned, e.g. no station recorded, or only
            // FLUID_STATION recorded but the entity is not a LiquidTrailerEntity.
            entity.m_6096_(player, InteractionHand.MAIN_HAND);
        });
    }
}
