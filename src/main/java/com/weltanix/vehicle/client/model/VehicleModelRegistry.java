/*
 * Declares the mod's part models as static constants, each built by model(), which puts the path
 * in the "navsmotorsinc" namespace and passes it to PartModelStore.register. The store hands back
 * the existing PartModel when a location repeats, so two constants with the same path would share
 * one instance. The store registers with the loader only what its map holds when
 * RegisterAdditional fires, so this class must be initialised before then.
 */
package com.weltanix.vehicle.client.model;

import net.minecraft.resources.ResourceLocation;

public class VehicleModelRegistry {
	
	// Parts models
	public static final PartModel RACING_STEERING_WHEEL = model("item/steering_wheel");
	public static final PartModel STEAM_BOAT_STEERING_WHEEL = model("item/ws_wheel");
	public static final PartModel STEAM_BOAT_PADDLE_WHEEL = model("item/water_wheel");
	public static final PartModel ULTRALIGHT_BODY = model("item/ultraleve_body");
	public static final PartModel ULTRALIGHT_WING = model("item/ultraleve_wing");
	public static final PartModel ULTRALIGHT_PROPELLER = model("item/common_propeller");
	
	// Fuel models
	public static final PartModel NOZZLE = model("item/fuel_gun");
	public static final PartModel TANK_NOZZLE = model("item/tank_nozzle");
	public static final PartModel TANK_CAP_SHUT = model("item/tank_cap_shut");
	public static final PartModel TANK_CAP_OPEN = model("item/tank_cap_open");
	public static final PartModel UPPER_FUEL_DOOR_CLOSED = model("item/upper_fuel_port");
	public static final PartModel UPPER_FUEL_DOOR_OPEN = model("item/upper_fuel_port_open");
	
	// Atmospheric models
	public static final PartModel GENERATOR_ON = model("block/generator_on");
	
	// Engine Models
	public static final PartModel DIESEL_ENGINE = model("item/diesel_engine");
	public static final PartModel ENGINE_PROPELLER = model("item/engine_propeller");

	private static PartModel model(String path) {
		return PartModelStore.register(new ResourceLocation("navsmotorsinc", path));
	}

	/**
	 * Empty on purpose: calling it is a cheap way to trigger class initialisation, which builds
	 * and registers every constant above.
	 */
	public static void bootstrap() {
		// Just forming static contents
	}
}
