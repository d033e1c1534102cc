/*
 * Registers the mod's particle types and its two assembly recipe serializers through two Forge
 * deferred registers, then attaches both to an event bus in init. The RegistryObject fields are
 * filled only after init has attached the registers and the matching registry events have fired,
 * so reading them earlier fails.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipeSerializer;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipeSerializer;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Particle types and recipe serializers. {@link #init(IEventBus)} registers the
 * {@link #PARTICLES} and {@link #RECIPE_SERIALIZERS} deferred registers on the given bus.
 */
public final class NavRegistries {
    /**
     * Private so that this holder of static registrations is never instantiated.
     */
    private NavRegistries() {}

    /**
     * Declared above the particle fields because static initializers run top to bottom; if it were
     * moved below them, simple() would call register on a null field.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.Keys.PARTICLE_TYPES, "navsmotorsinc");

    /**
     * Builds every particle type with the same constructor flag, true, so a type that needs a
     * different flag must be registered directly on PARTICLES. Ids get the namespace, so
     * "tire_smoke" becomes "navsmotorsinc:tire_smoke".
     */
    private static RegistryObject<SimpleParticleType> simple(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(true));
    }

    public static final RegistryObject<SimpleParticleType> TIRE_SMOKE      = simple("tire_smoke");
    public static final RegistryObject<SimpleParticleType> GRASS_BLADE     = simple("grass_blade");
    public static final RegistryObject<SimpleParticleType> LEAF_BLADE      = simple("leaf_blade");
    public static final RegistryObject<SimpleParticleType> GROUND_DIRT     = simple("ground_dirt");
    public static final RegistryObject<SimpleParticleType> GROUND_SAND     = simple("ground_sand");
    public static final RegistryObject<SimpleParticleType> GROUND_GRAVEL   = simple("ground_gravel");
    public static final RegistryObject<SimpleParticleType> GROUND_SNOW     = simple("ground_snow");
    public static final RegistryObject<SimpleParticleType> BOAT_FOAM       = simple("boat_foam");
    public static final RegistryObject<SimpleParticleType> BOAT_FOAM_BIG   = simple("boat_foam_big");
    public static final RegistryObject<SimpleParticleType> BOAT_RIPPLE     = simple("boat_ripple");
    public static final RegistryObject<SimpleParticleType> SKID_MARK       = simple("skid_mark");
    public static final RegistryObject<SimpleParticleType> BOAT_SPLASH     = simple("boat_splash");
    public static final RegistryObject<SimpleParticleType> DUST_SAND       = simple("dust_sand");
    public static final RegistryObject<SimpleParticleType> DUST_SNOW       = simple("dust_snow");
    public static final RegistryObject<SimpleParticleType> DUST_DIRT       = simple("dust_dirt");
    public static final RegistryObject<SimpleParticleType> DUST_GRASS      = simple("dust_grass");
    public static final RegistryObject<SimpleParticleType> DUST_STONE      = simple("dust_stone");
    public static final RegistryObject<SimpleParticleType> WATER_MIST      = simple("water_mist");
    public static final RegistryObject<SimpleParticleType> EXHAUST_STEAM   = simple("exhaust_steam");

    /**
     * The same ordering rule as PARTICLES applies: it must be initialized before the two
     * serializer fields that register on it.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.RECIPE_SERIALIZERS, "navsmotorsinc");

    /**
     * The constructor reference is the supplier, so each serializer is built when the recipe
     * serializer registry event fires, not when this class loads.
     */
    public static final RegistryObject<VehicleAssemblyRecipeSerializer> VEHICLE_ASSEMBLY =
            RECIPE_SERIALIZERS.register("vehicle_assembly", VehicleAssemblyRecipeSerializer::new);
    public static final RegistryObject<EngineAssemblyRecipeSerializer> ENGINE_ASSEMBLY =
            RECIPE_SERIALIZERS.register("engine_assembly", EngineAssemblyRecipeSerializer::new);

    /**
     * Must receive the mod event bus during mod construction, before registry events fire; without
     * this call none of the particle types or serializers is created and their RegistryObjects
     * stay empty.
     */
    public static void init(IEventBus bus) {
        PARTICLES.register(bus);
        RECIPE_SERIALIZERS.register(bus);
    }
}
