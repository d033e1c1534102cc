/*
 * Builds the mod's single play channel once, when the class is initialised, by chaining one
 * registration per message type onto the channel returned by ChannelFactory.open and closing the
 * chain with assemble(). Each message is declared with its direction: SyncPlayerSeatMsg is the
 * only clientbound entry, and every other message travels from client to server. The assembled
 * channel is held in a static final field, so other code reaches the same instance through
 * PLAY_CHANNEL or getPlayChannel, and init gives setup code a call that triggers the class
 * initialisation.
 */
package com.weltanix.vehicle.network;

import com.weltanix.corelib.net.ChannelFactory;
import com.weltanix.corelib.net.PacketChannel;
import com.weltanix.vehicle.network.message.CycleSeatsMsg;
import com.weltanix.vehicle.network.message.HandbrakeMsg;
import com.weltanix.vehicle.network.message.HelicopterInputMsg;
import com.weltanix.vehicle.network.message.HornMsg;
import com.weltanix.vehicle.network.message.MessageActivateLathe;
import com.weltanix.vehicle.network.message.MessageBackhoeArmInput;
import com.weltanix.vehicle.network.message.MessageBuildEngine;
import com.weltanix.vehicle.network.message.MessageCancelAssembly;
import com.weltanix.vehicle.network.message.MessageCancelEngine;
import com.weltanix.vehicle.network.message.MessageCycleBackhoeLoader;
import com.weltanix.vehicle.network.message.MessageFinalizeAssembly;
import com.weltanix.vehicle.network.message.MessageFluidStation;
import com.weltanix.vehicle.network.message.MessageInteractVehicle;
import com.weltanix.vehicle.network.message.MessageRefinery;
import com.weltanix.vehicle.network.message.MessageSelectHoistEngine;
import com.weltanix.vehicle.network.message.MessageSelectLatheProduct;
import com.weltanix.vehicle.network.message.MessageSelectLiftVehicle;
import com.weltanix.vehicle.network.message.MessageServiceFinish;
import com.weltanix.vehicle.network.message.MessageServiceRepair;
import com.weltanix.vehicle.network.message.MessageServiceUpgrade;
import com.weltanix.vehicle.network.message.MessageTakeEngine;
import com.weltanix.vehicle.network.message.MessageToggleBackhoeDig;
import com.weltanix.vehicle.network.message.MessageToggleVehicleLights;
import com.weltanix.vehicle.network.message.PlaneInputMsg;
import com.weltanix.vehicle.network.message.ReleaseTrailerMsg;
import com.weltanix.vehicle.network.message.SyncPlayerSeatMsg;
import com.weltanix.vehicle.network.message.ThrottleMsg;
import com.weltanix.vehicle.network.message.TurnAngleMsg;

import net.minecraft.resources.ResourceLocation;

/**
 * Each registration pairs a message class with a constructor reference; in the message classes
 * shown, that reference can match a constructor taking FriendlyByteBuf, which reads fields in the
 * same order writeTo writes them. A new message type needs such a pair and a chained serverbound
 * or clientbound call before assemble(). Because the field initialiser runs during class
 * initialisation, any exception while building the chain surfaces when NavPacketHandler is first
 * loaded, not when a packet is sent.
 */
public class NavPacketHandler {

    /**
     * Single bidirectional play channel carrying all veículo packets,
     * opened with protocol version 1.
     */
    public static final PacketChannel PLAY_CHANNEL =
            ChannelFactory.open(new ResourceLocation("navsmotorsinc", "play"), 1)
                    .serverbound(TurnAngleMsg.class, TurnAngleMsg::new)
                    .serverbound(HandbrakeMsg.class, HandbrakeMsg::new)
                    .serverbound(HornMsg.class, HornMsg::new)
                    .serverbound(HelicopterInputMsg.class, HelicopterInputMsg::new)
                    .serverbound(ThrottleMsg.class, ThrottleMsg::new)
                    .clientbound(SyncPlayerSeatMsg.class, SyncPlayerSeatMsg::new)
                    .serverbound(CycleSeatsMsg.class, CycleSeatsMsg::new)
                    .serverbound(PlaneInputMsg.class, PlaneInputMsg::new)
                    .serverbound(MessageInteractVehicle.class, MessageInteractVehicle::new)
                    .serverbound(MessageToggleBackhoeDig.class, MessageToggleBackhoeDig::new)
                    .serverbound(MessageBackhoeArmInput.class, MessageBackhoeArmInput::new)
                    .serverbound(MessageCycleBackhoeLoader.class, MessageCycleBackhoeLoader::new)
                    .serverbound(MessageToggleVehicleLights.class, MessageToggleVehicleLights::new)
                    .serverbound(MessageSelectLiftVehicle.class, MessageSelectLiftVehicle::new)
                    .serverbound(MessageFinalizeAssembly.class, MessageFinalizeAssembly::new)
                    .serverbound(MessageCancelAssembly.class, MessageCancelAssembly::new)
                    .serverbound(MessageServiceRepair.class, MessageServiceRepair::new)
                    .serverbound(MessageServiceUpgrade.class, MessageServiceUpgrade::new)
                    .serverbound(MessageServiceFinish.class, MessageServiceFinish::new)
                    .serverbound(MessageSelectLatheProduct.class, MessageSelectLatheProduct::new)
                    .serverbound(MessageActivateLathe.class, MessageActivateLathe::new)
                    .serverbound(MessageFluidStation.class, MessageFluidStation::new)
                    .serverbound(ReleaseTrailerMsg.class, ReleaseTrailerMsg::new)
                    .serverbound(MessageRefinery.class, MessageRefinery::new)
                    .serverbound(MessageSelectHoistEngine.class, MessageSelectHoistEngine::new)
                    .serverbound(MessageBuildEngine.class, MessageBuildEngine::new)
                    .serverbound(MessageTakeEngine.class, MessageTakeEngine::new)
                    .serverbound(MessageCancelEngine.class, MessageCancelEngine::new)
                    .assemble();

    /** Eagerly class-loads NavPacketHandler so the channel is registered. */
    public static void init() { }

    /**
     * Returns the same instance as PLAY_CHANNEL; calling it, like calling init, forces class
     * initialisation, so the channel is built before it is handed out.
     */
    public static PacketChannel getPlayChannel() { return PLAY_CHANNEL; }
}
