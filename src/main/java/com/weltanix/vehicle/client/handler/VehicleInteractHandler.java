package com.weltanix.vehicle.client.handler;

import com.weltanix.vehicle.common.interact.VehicleInteractRayTrace;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageInteractVehicle;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * When a non-riding player uses the interact key while looking at a vehicle that is closer than
 * vanilla's hit target, the click is cancelled and {@link MessageInteractVehicle} is sent for that
 * vehicle instead.
 */
@OnlyIn(Dist.CLIENT)
public class VehicleInteractHandler {
	private static final double REACH = 5.0d;

	@SubscribeEvent
	public void onInteractKey(InputEvent.InteractionKeyMappingTriggered event) {
		// Only use-item clicks are redirected; attack and pick clicks keep vanilla handling.
		if (!event.isUseItem()) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		Player player = mc.f_91074_;
		if (player == null || mc.f_91073_ == null) {
			return;
		}
		// A player already riding keeps vanilla handling.
		if (player.m_20159_()) {
			return;
		}
		VehicleInteractRayTrace.Result result = VehicleInteractRayTrace.findLookedAt(player, REACH);
		if (result == null) {
			return;
		}
		HitResult vanilla = mc.f_91077_;
		// A vanilla hit strictly nearer than the vehicle keeps the click; at equal distance the
		// vehicle wins. A MISS counts as having no vanilla target.
		if (vanilla != null && vanilla.m_6662_() != HitResult.Type.MISS) {
			double vanillaDist = vanilla.m_82450_().m_82554_(player.m_20299_(1.0f));
			if (vanillaDist < result.distance) {
				return;
			}
		}
		// The vanilla click is cancelled but the hand still swings. The server gets only the
		// entity id.
		event.setCanceled(true);
		event.setSwingHand(true);
		NavPacketHandler.getPlayChannel().dispatchToServer(new MessageInteractVehicle(result.entity.m_19879_()));
	}
}
