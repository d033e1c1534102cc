/*
 * Turns key presses into vehicle actions for the ridden entity, returning early unless a player
 * exists, no screen is open and the action is a press. Each of the five bindings is checked on its
 * own, so one event can trigger several actions. Lights, dig mode and loader mode change on the
 * client entity first and are then sent to the server, so the HUD updates at once; seat cycling
 * and trailer release are only sent as messages.
 */
package com.weltanix.vehicle.client.handler;

import com.weltanix.vehicle.client.NavKeyBinds;
import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.CycleSeatsMsg;
import com.weltanix.vehicle.network.message.MessageCycleBackhoeLoader;
import com.weltanix.vehicle.network.message.MessageToggleBackhoeDig;
import com.weltanix.vehicle.network.message.MessageToggleVehicleLights;
import com.weltanix.vehicle.network.message.ReleaseTrailerMsg;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.lwjgl.glfw.GLFW;

public class NavInputHandler {

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        if (minecraft.f_91080_ != null) return;
        // Only GLFW_PRESS counts; releases and repeats are ignored.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (NavKeyBinds.KEY_SWAP_SEAT.m_90857_() && minecraft.f_91074_.m_20202_() instanceof MotorRig) {
            NavPacketHandler.getPlayChannel().dispatchToServer(new CycleSeatsMsg());
        }
        if (NavKeyBinds.KEY_VEHICLE_LIGHTS.m_90857_()
                && minecraft.f_91074_.m_20202_() instanceof GroundRig rig) {
            rig.toggleLights();
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageToggleVehicleLights());
        }
        // Release is sent only when the player is the rig's m_6688_ and a trailer is attached.
        if (NavKeyBinds.KEY_RELEASE_TRAILER.m_90857_()
                && minecraft.f_91074_.m_20202_() instanceof PoweredRig trailerRig
                && trailerRig.m_6688_() == minecraft.f_91074_
                && trailerRig.getTowedTrailer() != null) {
            NavPacketHandler.getPlayChannel().dispatchToServer(new ReleaseTrailerMsg());
        }
        // Dig toggling also requires canToggleDigMode on the client before anything is sent.
        if (NavKeyBinds.KEY_BACKHOE_DIG.m_90857_()
                && minecraft.f_91074_.m_20202_() instanceof BackhoeEntity backhoe
                && backhoe.canToggleDigMode()) {
            backhoe.toggleDigMode();
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageToggleBackhoeDig());
        }
        // This runs after the dig toggle, so a press that just entered dig mode blocks the loader
        // cycle in the same event.
        if (NavKeyBinds.KEY_LOADER_MODE.m_90857_()
                && minecraft.f_91074_.m_20202_() instanceof BackhoeEntity loaderBackhoe
                && !loaderBackhoe.isDigMode()) {
            loaderBackhoe.cycleFrontMode();
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageCycleBackhoeLoader());
        }
    }
}
