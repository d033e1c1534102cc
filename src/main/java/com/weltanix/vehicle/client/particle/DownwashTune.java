/*
 * Holds the adjustable values for vehicle ground-effect particles and maps a particle type to its
 * per-material value. Downwash specks (GRASS_BLADE, LEAF_BLADE, GROUND_*) are read through
 * dustAmt, dustSizeMul and dustAlpha. Smoke clouds (DUST_*) are read through cloudAmt,
 * cloudSizeMul and cloudAlpha, and car smoke through carProfile's four-element arrays.
 * registerTunables gives LiveTune a setter for each value that writes the static field or array
 * slot directly. Every lookup reads the current value, so a change applies to the next particle
 * spawned, while particles already alive keep what they were built with.
 */
package com.weltanix.vehicle.client.particle;

import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.init.NavRegistries;

import net.minecraft.core.particles.SimpleParticleType;

public final class DownwashTune {
	
	/**
	 * Only static members; never instantiated.
	 */
	private DownwashTune() {}

	// Tunable downwash sliders per material, registered with LiveTune by id: the amount
	// multiplies the spawn chance, size multiplies the particle size, alpha is peak opacity.
	public static double grassAmt = 0.10D; public static double grassSize = 1.0D; public static double grassAlpha = 1.0D;
	public static double leafAmt  = 0.40D; public static double leafSize  = 1.0D; public static double leafAlpha  = 1.0D;
	public static double dirtAmt  = 1.00D; public static double dirtSize  = 0.20D; public static double dirtAlpha  = 1.00D;
	public static double sandAmt  = 0.10D; public static double sandSize  = 0.50D; public static double sandAlpha  = 1.00D;
	public static double snowAmt  = 1.00D; public static double snowSize  = 1.00D; public static double snowAlpha  = 1.00D;
	/**
	 * Gravel has the same amount/size/alpha trio, split across two lines.
	 */
	public static double gravelAmt  = 0.10D; public static double gravelAlpha  = 1.00D;
	public static double gravelSize = 0.50D;
	
	/**
	 * Read in DustCloudParticle as velBoost = 1 + min(speed * 3, 2.5) * this; at scale 1, speed
	 * 0.5 gives 2.5, and any speed of 0.84 or more hits the cap and gives 3.5.
	 */
	public static float spawnVelBoostScale = 1.0F;          // scales the velocity-driven size boost on spawned clouds
	public static double carSmokeVelBoost = 0.0D;  // car smoke velocity boost
	/**
	 * Multiplies a cloud's start size; its end size is derived from the start size, so both grow
	 * together.
	 */
	public static float spawnSizeScale = 1.0F;              // multiplies cloud spawn sizes
	/**
	 * Applied once in the particle constructor, so a change does not affect clouds already
	 * spawned.
	 */
	public static float spawnAlphaScale = 1.0F;             // multiplies cloud peak alpha
	
	
	
	// Per-material car-smoke profile: {rise, size, alpha, amount}.
	public static final double[] CAR_SAND   = {1.50, 1.00, 0.75, 1.0};
	public static final double[] CAR_SNOW   = {1.50, 1.00, 0.75, 1.0};
	public static final double[] CAR_DIRT   = {1.50, 0.80, 0.75, 1.0};
	public static final double[] CAR_GRASS  = {1.00, 1.00, 1.00, 0.7};
	/**
	 * Returned by carProfile for DUST_STONE; CAR_OTHER covers every unmatched type.
	 */
	public static final double[] CAR_DEF    = {1.00, 0.80, 1.00, 1.0}; // default / stone
	public static final double[] CAR_OTHER  = {1.00, 1.00, 1.00, 1.0};
	
	/**
	 * Compares by identity against each registered instance, first match wins; the live array
	 * itself is returned, so a caller writing into it changes that material's profile everywhere.
	 */
	public static double[] carProfile(SimpleParticleType t) {
		if (t == NavRegistries.DUST_SAND.get()) return CAR_SAND;
		if (t == NavRegistries.DUST_SNOW.get()) return CAR_SNOW;
		if (t == NavRegistries.DUST_DIRT.get()) return CAR_DIRT;
		if (t == NavRegistries.DUST_GRASS.get()) return CAR_GRASS;
		if (t == NavRegistries.DUST_STONE.get()) return CAR_DEF;
		return CAR_OTHER;
	}
	
	// Smoke/cloud knobs per material: spawn chance, a size multiplier, and the peak opacity.
	public static double smokeGrassAmt = 0.85; public static double smokeGrassSize = 0.4D;  public static double smokeGrassAlpha = 1.00;
	public static double smokeDirtAmt  = 0.85; public static double smokeDirtSize  = 0.7D; public static double smokeDirtAlpha  = 0.4;
	public static double smokeSandAmt  = 1.00; public static double smokeSandSize  = 1.0D; public static double smokeSandAlpha  = 0.6;
	public static double smokeSnowAmt  = 0.85; public static double smokeSnowSize   = 1.0D; public static double smokeSnowAlpha  = 1.00;
	public static double smokeStoneAmt  = 0.85; public static double smokeStoneSize   = 0.6D; public static double smokeStoneAlpha  = 1.00;
	
	/** Coverage amount per material; 1 for any other type. */
	public static float dustAmt(SimpleParticleType t) {
		if (t == NavRegistries.GRASS_BLADE.get()) return (float) grassAmt;
		if (t == NavRegistries.LEAF_BLADE.get())  return (float) leafAmt;
		if (t == NavRegistries.GROUND_DIRT.get()) return (float) dirtAmt;
		if (t == NavRegistries.GROUND_SAND.get()) return (float) sandAmt;
		if (t == NavRegistries.GROUND_SNOW.get()) return (float) snowAmt;
		if (t == NavRegistries.GROUND_GRAVEL.get()) return (float) gravelAmt;
		return 1.0F;
	}
	
	/** Size multiplier per material for dust specks. */
	public static float dustSizeMul(SimpleParticleType t) {
		if (t == NavRegistries.GRASS_BLADE.get()) return (float) grassSize;
		if (t == NavRegistries.LEAF_BLADE.get())  return (float) leafSize;
		if (t == NavRegistries.GROUND_DIRT.get()) return (float) dirtSize;
		if (t == NavRegistries.GROUND_SAND.get()) return (float) sandSize;
		if (t == NavRegistries.GROUND_SNOW.get()) return (float) snowSize;
		if (t == NavRegistries.GROUND_GRAVEL.get()) return (float) gravelSize;
		return 1.0F;
	}
	
	/** Peak opacity per material for dust specks. */
	public static float dustAlpha(SimpleParticleType t) {
		if (t == NavRegistries.GRASS_BLADE.get()) return (float) grassAlpha;
		if (t == NavRegistries.LEAF_BLADE.get())  return (float) leafAlpha;
		if (t == NavRegistries.GROUND_DIRT.get()) return (float) dirtAlpha;
		if (t == NavRegistries.GROUND_SAND.get()) return (float) sandAlpha;
		if (t == NavRegistries.GROUND_SNOW.get()) return (float) snowAlpha;
		if (t == NavRegistries.GROUND_GRAVEL.get()) return (float) gravelAlpha;
		return 1.0F;
	}
	
	/** Spawn probability per smoke material. */
	public static float cloudAmt(SimpleParticleType t) {
		if (t == NavRegistries.DUST_GRASS.get())  return (float) smokeGrassAmt;
		if (t == NavRegistries.DUST_DIRT.get())   return (float) smokeDirtAmt;
		if (t == NavRegistries.DUST_SAND.get()) return (float) smokeSandAmt;
		if (t == NavRegistries.DUST_SNOW.get())   return (float) smokeSnowAmt;
		if (t == NavRegistries.DUST_STONE.get())   return (float) smokeStoneAmt;
		return 0.85F;
	}
	
	/** Size multiplier per smoke material. */
	public static float cloudSizeMul(SimpleParticleType t) {
		if (t == NavRegistries.DUST_GRASS.get()) return (float) smokeGrassSize;
		if (t == NavRegistries.DUST_DIRT.get())  return (float) smokeDirtSize;
		if (t == NavRegistries.DUST_SAND.get())  return (float) smokeSandSize;
		if (t == NavRegistries.DUST_SNOW.get())  return (float) smokeSnowSize;
		if (t == NavRegistries.DUST_STONE.get())  return (float) smokeStoneSize;
		return 1.0F;
	}
	
	/** Peak opacity per smoke material. */
	public static float cloudAlpha(SimpleParticleType t) {
		if (t == NavRegistries.DUST_GRASS.get()) return (float) smokeGrassAlpha;
		if (t == NavRegistries.DUST_DIRT.get())  return (float) smokeDirtAlpha;
		if (t == NavRegistries.DUST_SAND.get())  return (float) smokeSandAlpha;
		if (t == NavRegistries.DUST_SNOW.get())  return (float) smokeSnowAlpha;
		if (t == NavRegistries.DUST_STONE.get())  return (float) smokeStoneAlpha;
		return 1.0F;
	}

	/** Registers every slider with LiveTune under its id, starting from the field defaults. */
	public static void registerTunables() {
		LiveTune.register("dw.smoke_car_velboost", carSmokeVelBoost, v -> carSmokeVelBoost = v);
		registerCarSmoke("sand", CAR_SAND);
		registerCarSmoke("snow", CAR_SNOW);
		registerCarSmoke("dirt", CAR_DIRT);
		registerCarSmoke("grass", CAR_GRASS);
		registerCarSmoke("default", CAR_DEF);
		registerCarSmoke("other", CAR_OTHER);
		LiveTune.register("dw.grass.amt", grassAmt, v -> grassAmt = v);
		LiveTune.register("dw.grass.size", grassSize, v -> grassSize = v);
		LiveTune.register("dw.grass.alpha", grassAlpha, v -> grassAlpha = v);
		LiveTune.register("dw.leaf.amt", leafAmt, v -> leafAmt = v);
		LiveTune.register("dw.leaf.size", leafSize, v -> leafSize = v);
		LiveTune.register("dw.leaf.alpha", leafAlpha, v -> leafAlpha = v);
		LiveTune.register("dw.dirt.amt", dirtAmt, v -> dirtAmt = v);
		LiveTune.register("dw.dirt.size", dirtSize, v -> dirtSize = v);
		LiveTune.register("dw.dirt.alpha", dirtAlpha, v -> dirtAlpha = v);
		LiveTune.register("dw.sand.amt", sandAmt, v -> sandAmt = v);
		LiveTune.register("dw.sand.size", sandSize, v -> sandSize = v);
		LiveTune.register("dw.sand.alpha", sandAlpha, v -> sandAlpha = v);
		LiveTune.register("dw.snow.amt", snowAmt, v -> snowAmt = v);
		LiveTune.register("dw.snow.size", snowSize, v -> snowSize = v);
		LiveTune.register("dw.snow.alpha", snowAlpha, v -> snowAlpha = v);
		LiveTune.register("dw.gravel.amt", gravelAmt, v -> gravelAmt = v);
		LiveTune.register("dw.gravel.size", gravelSize, v -> gravelSize = v);
		LiveTune.register("dw.gravel.alpha", gravelAlpha, v -> gravelAlpha = v);
		LiveTune.register("dw.smoke_grass.amt", smokeGrassAmt, v -> smokeGrassAmt = v);
		LiveTune.register("dw.smoke_grass.size", smokeGrassSize, v -> smokeGrassSize = v);
		LiveTune.register("dw.smoke_grass.alpha", smokeGrassAlpha, v -> smokeGrassAlpha = v);
		LiveTune.register("dw.smoke_dirt.amt", smokeDirtAmt, v -> smokeDirtAmt = v);
		LiveTune.register("dw.smoke_dirt.size", smokeDirtSize, v -> smokeDirtSize = v);
		LiveTune.register("dw.smoke_dirt.alpha", smokeDirtAlpha, v -> smokeDirtAlpha = v);
		LiveTune.register("dw.smoke_sand.amt", smokeSandAmt, v -> smokeSandAmt = v);
		LiveTune.register("dw.smoke_sand.size", smokeSandSize, v -> smokeSandSize = v);
		LiveTune.register("dw.smoke_sand.alpha", smokeSandAlpha, v -> smokeSandAlpha = v);
		LiveTune.register("dw.smoke_snow.amt", smokeSnowAmt, v -> smokeSnowAmt = v);
		LiveTune.register("dw.smoke_snow.size", smokeSnowSize, v -> smokeSnowSize = v);
		LiveTune.register("dw.smoke_snow.alpha", smokeSnowAlpha, v -> smokeSnowAlpha = v);
		LiveTune.register("dw.smoke_stone.amt", smokeStoneAmt, v -> smokeStoneAmt = v);
		LiveTune.register("dw.smoke_stone.size", smokeStoneSize, v -> smokeStoneSize = v);
		LiveTune.register("dw.smoke_stone.alpha", smokeStoneAlpha, v -> smokeStoneAlpha = v);
	}
	
	/** One material's car-smoke tuple: rise, size, alpha, amount. */
	private static void registerCarSmoke(String name, double[] p) {
		LiveTune.register("car_smoke." + name + ".rise", p[0], v -> p[0] = v);
		LiveTune.register("car_smoke." + name + ".size", p[1], v -> p[1] = v);
		LiveTune.register("car_smoke." + name + ".alpha", p[2], v -> p[2] = v);
		LiveTune.register("car_smoke." + name + ".amt", p[3], v -> p[3] = v);
	}
}
