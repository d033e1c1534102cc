/*
 * Declares the mod's vehicle key bindings and ties all but one to a custom conflict context that
 * is active only while the local player rides a MotorRig and IN_GAME is active. The static fields
 * build the mappings, the static block attaches the context, and the mod-bus handler registers
 * them, so the context is already set by the time registration runs.
 */
package com.weltanix.vehicle.client;

import com.weltanix.vehicle.entity.MotorRig;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Dist.CLIENT keeps this class off a dedicated server, where KeyMapping and Minecraft are not
 * available; RegisterKeyMappingsEvent is posted on the MOD bus.
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class NavKeyBinds {
	// Active only while in game and riding a vehicle
	public static final IKeyConflictContext RIDING_VEHICLE = new IKeyConflictContext() {

	    @Override
	    public boolean isActive() {
	    	// The player can be null, for example before a world is joined, so it is tested before
	    	// m_20202_ is called on it.
	    	Player player = Minecraft.m_91087_().f_91074_;
	        if ((player == null || !(player.m_20202_() instanceof MotorRig))) {
	            return false;
	        }
	        // Even while riding, the keys stay inactive whenever IN_GAME is inactive, such as
	        // while a GUI screen is open.
	        return KeyConflictContext.IN_GAME.isActive();
	    }

	    @Override
	    public boolean conflicts(IKeyConflictContext other) {
	        // A conflict is reported only against this same context, so these keys are compared
	        // with one another but not with vanilla bindings on H, C, Z or the arrow keys.
	        return other == this;
	    }
	};
	
	/**
	 * All mappings share one category key, so they are listed together in the controls screen.
	 */
	public static final KeyMapping KEY_BEEP = new KeyMapping("key.navsmotorsinc.horn", GLFW.GLFW_KEY_H, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_SWAP_SEAT = new KeyMapping("key.navsmotorsinc.swap_seat", GLFW.GLFW_KEY_C, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_CAMERA_ZOOM = new KeyMapping("key.navsmotorsinc.camera_zoom", GLFW.GLFW_KEY_Z, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_VEHICLE_LIGHTS = new KeyMapping("key.navsmotorsinc.lights", GLFW.GLFW_KEY_M, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_BACKHOE_DIG = new KeyMapping("key.navsmotorsinc.backhoe_dig", GLFW.GLFW_KEY_B, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_RELEASE_TRAILER = new KeyMapping("key.navsmotorsinc.release_trailer", GLFW.GLFW_KEY_R, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_LOADER_MODE = new KeyMapping("key.navsmotorsinc.loader_mode", GLFW.GLFW_KEY_N, "key.categories.navsmotorsinc");
	/**
	 * This mapping is left out of the static block below, so it keeps KeyMapping's default
	 * conflict context and is not limited to riding.
	 */
	public static final KeyMapping KEY_HITBOX_DEBUG = new KeyMapping("key.navsmotorsinc.hitbox_debug", GLFW.GLFW_KEY_K, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_ARM_DIPPER_OUT = new KeyMapping("key.navsmotorsinc.arm_dipper_out", GLFW.GLFW_KEY_UP, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_ARM_DIPPER_IN = new KeyMapping("key.navsmotorsinc.arm_dipper_in", GLFW.GLFW_KEY_DOWN, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_ARM_BUCKET_CURL = new KeyMapping("key.navsmotorsinc.arm_bucket_curl", GLFW.GLFW_KEY_RIGHT, "key.categories.navsmotorsinc");
	public static final KeyMapping KEY_ARM_BUCKET_DUMP = new KeyMapping("key.navsmotorsinc.arm_bucket_dump", GLFW.GLFW_KEY_LEFT, "key.categories.navsmotorsinc");
	
	static {
		KEY_BEEP.setKeyConflictContext(RIDING_VEHICLE);
		KEY_SWAP_SEAT.setKeyConflictContext(RIDING_VEHICLE);
		KEY_CAMERA_ZOOM.setKeyConflictContext(RIDING_VEHICLE);
		KEY_VEHICLE_LIGHTS.setKeyConflictContext(RIDING_VEHICLE);
		KEY_BACKHOE_DIG.setKeyConflictContext(RIDING_VEHICLE);
		KEY_LOADER_MODE.setKeyConflictContext(RIDING_VEHICLE);
		KEY_RELEASE_TRAILER.setKeyConflictContext(RIDING_VEHICLE);
		KEY_ARM_DIPPER_OUT.setKeyConflictContext(RIDING_VEHICLE);
		KEY_ARM_DIPPER_IN.setKeyConflictContext(RIDING_VEHICLE);
		KEY_ARM_BUCKET_CURL.setKeyConflictContext(RIDING_VEHICLE);
		KEY_ARM_BUCKET_DUMP.setKeyConflictContext(RIDING_VEHICLE);
	}
	
	/**
	 * A mapping missing from this list is never added to the game's bindings.
	 */
	@SubscribeEvent
	public static void onRegisterKeyMappingsEvent(RegisterKeyMappingsEvent event) {
		event.register(KEY_BEEP);
		event.register(KEY_SWAP_SEAT);
		event.register(KEY_CAMERA_ZOOM);
		event.register(KEY_VEHICLE_LIGHTS);
		event.register(KEY_BACKHOE_DIG);
		event.register(KEY_LOADER_MODE);
		event.register(KEY_RELEASE_TRAILER);
		event.register(KEY_HITBOX_DEBUG);
		event.register(KEY_ARM_DIPPER_OUT);
		event.register(KEY_ARM_DIPPER_IN);
		event.register(KEY_ARM_BUCKET_CURL);
		event.register(KEY_ARM_BUCKET_DUMP);
	}
}
