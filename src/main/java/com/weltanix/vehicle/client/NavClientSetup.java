/*
 * Binds the mod's client-side views to its registered content by attaching three listeners to the
 * mod event bus passed to register. Client setup does two things: it queues the menu-to-screen
 * bindings as deferred work, and it puts stateful handler objects on the Forge event bus. The
 * renderer event then ties each rig entity type and block entity type to a renderer constructor.
 * The particle event ties each particle type to a sprite-set factory, and the dust types go
 * through a helper that fixes colour, size, alpha and spread per type. The class keeps no state of
 * its own, so register only has to run before the mod bus fires these events.
 */
package com.weltanix.vehicle.client;

import com.weltanix.vehicle.client.handler.FluidNozzleHandler;
import com.weltanix.vehicle.client.handler.HoseLeashHandler;
import com.weltanix.vehicle.client.handler.HudOverlayHandler;
import com.weltanix.vehicle.client.handler.NavInputHandler;
import com.weltanix.vehicle.client.handler.PlayerSeatPose;
import com.weltanix.vehicle.client.handler.VehicleInteractHandler;
import com.weltanix.vehicle.client.particle.BoatSplashParticle;
import com.weltanix.vehicle.client.particle.DustCloudParticle;
import com.weltanix.vehicle.client.particle.FlatWakeParticle;
import com.weltanix.vehicle.client.particle.SkidMarkParticle;
import com.weltanix.vehicle.client.particle.SurfaceParticle;
import com.weltanix.vehicle.client.particle.TireSmokeParticle;
import com.weltanix.vehicle.client.render.RigRenderRegistry;
import com.weltanix.vehicle.client.render.block.EngineHoistRenderer;
import com.weltanix.vehicle.client.render.block.LatheRenderer;
import com.weltanix.vehicle.client.render.block.VehicleLiftRenderer;
import com.weltanix.vehicle.client.render.blockentity.DrumRenderer;
import com.weltanix.vehicle.client.render.blockentity.FluidStationRenderer;
import com.weltanix.vehicle.client.render.blockentity.FuelingStationRenderer;
import com.weltanix.vehicle.client.render.blockentity.FuelingStationTankRenderer;
import com.weltanix.vehicle.client.render.blockentity.GeneratorRenderer;
import com.weltanix.vehicle.client.render.blockentity.TireStackRenderer;
import com.weltanix.vehicle.client.render.vehicle.BackhoeRenderer;
import com.weltanix.vehicle.client.render.vehicle.HelicopterRenderer;
import com.weltanix.vehicle.client.render.vehicle.JeepRenderer;
import com.weltanix.vehicle.client.render.vehicle.MotorBoatRenderer;
import com.weltanix.vehicle.client.render.vehicle.NavTrailerRenderer;
import com.weltanix.vehicle.client.render.vehicle.NavasakiRenderer;
import com.weltanix.vehicle.client.render.vehicle.RarleyNavidsonRenderer;
import com.weltanix.vehicle.client.render.vehicle.RatRodRenderer;
import com.weltanix.vehicle.client.render.vehicle.SteamBoatRenderer;
import com.weltanix.vehicle.client.render.vehicle.TornadoRenderer;
import com.weltanix.vehicle.client.render.vehicle.TruckRenderer;
import com.weltanix.vehicle.client.render.vehicle.UltralightRenderer;
import com.weltanix.vehicle.client.screen.EngineHoistScreen;
import com.weltanix.vehicle.client.screen.FluidStationScreen;
import com.weltanix.vehicle.client.screen.LatheScreen;
import com.weltanix.vehicle.client.screen.RefineryScreen;
import com.weltanix.vehicle.client.screen.TrunkScreen;
import com.weltanix.vehicle.client.screen.VehicleLiftScreen;
import com.weltanix.vehicle.init.NavContainers;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavRegistries;
import com.weltanix.vehicle.init.NavTileEntities;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Client-only joins, hooked to the mod bus from NavMotorsMod's constructor on a client: menu
 * screens and the instance handlers at client setup, then the renderers and particle providers.
 */
public final class NavClientSetup {
    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private NavClientSetup() {}

    /**
     * addListener takes each listener's event type from the method reference's parameter, so every
     * method receives only its own event class; a call made after these events have fired binds
     * nothing.
     */
    public static void register(IEventBus bus) {
        bus.addListener(NavClientSetup::onClientSetup);
        bus.addListener(NavClientSetup::onRegisterRenderers);
        bus.addListener(NavClientSetup::onRegisterParticles);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup phase, so the
        // screen map is not written from a setup worker thread.
        event.enqueueWork(() -> {
            // Each call ties a menu type to a screen constructor; a menu type left out here opens
            // no screen on the client.
            MenuScreens.m_96206_(NavContainers.STORAGE.get(), TrunkScreen::new);
            MenuScreens.m_96206_(NavContainers.FLUID_STATION.get(), FluidStationScreen::new);
            MenuScreens.m_96206_(NavContainers.REFINERY.get(), RefineryScreen::new);
            MenuScreens.m_96206_(NavContainers.LATHE.get(), LatheScreen::new);
            MenuScreens.m_96206_(NavContainers.ENGINE_HOIST.get(), EngineHoistScreen::new);
            MenuScreens.m_96206_(NavContainers.VEHICLE_LIFT.get(), VehicleLiftScreen::new);
        });
        // These keep instance state (HUD smoothing, the hand nozzle), so each is one instance.
        MinecraftForge.EVENT_BUS.register(new NavClientEvents());
        // Registering instances rather than classes makes the bus call the objects' non-static
        // subscriber methods, so each handler's fields live in that one object.
        MinecraftForge.EVENT_BUS.register(new NavInputHandler());
        MinecraftForge.EVENT_BUS.register(new HudOverlayHandler());
        MinecraftForge.EVENT_BUS.register(new HoseLeashHandler());
        MinecraftForge.EVENT_BUS.register(new FluidNozzleHandler());
        MinecraftForge.EVENT_BUS.register(new PlayerSeatPose());
        MinecraftForge.EVENT_BUS.register(new VehicleInteractHandler());
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Rig entities go through RigRenderRegistry instead of calling
        // event.registerEntityRenderer directly.
        RigRenderRegistry.bindRenderer(event, NavEntities.RAT_ROD.get(), RatRodRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.ULTRALIGHT.get(), UltralightRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.JEEP.get(), JeepRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.TORNADO.get(), TornadoRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.NAVASAKI.get(), NavasakiRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.RARLEY_NAVIDSON.get(), RarleyNavidsonRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.BACKHOE.get(), BackhoeRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.MOTOR_BOAT.get(), MotorBoatRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.STEAM_BOAT.get(), SteamBoatRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.TRUCK.get(), TruckRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.HELICOPTER.get(), HelicopterRenderer::new);
        // The cargo trailer and the liquid trailer are two entity types that share one renderer
        // class.
        RigRenderRegistry.bindRenderer(event, NavEntities.NAV_TRAILER.get(), NavTrailerRenderer::new);
        RigRenderRegistry.bindRenderer(event, NavEntities.LIQUID_TRAILER.get(), NavTrailerRenderer::new);

        // Block entity renderers are registered straight on the event, one constructor reference
        // per block entity type.
        event.registerBlockEntityRenderer(NavTileEntities.STEEL_DRUM.get(), DrumRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.TIRE_STACK.get(), TireStackRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.GAS_PUMP.get(), FuelingStationRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.GAS_PUMP_TANK.get(), FuelingStationTankRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.FLUID_INOUT.get(), FluidStationRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.GENERATOR.get(), GeneratorRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.ENGINE_HOIST.get(), EngineHoistRenderer::new);
        // Only the lathe master's block entity gets a renderer; no LATHE_PART renderer is listed,
        // which matches the invisible render shape of LathePartBlock, whose master draws the whole
        // machine.
        event.registerBlockEntityRenderer(NavTileEntities.LATHE.get(), LatheRenderer::new);
        // Six lift block entity types, from the standard lift to the plane lift, share
        // VehicleLiftRenderer.
        event.registerBlockEntityRenderer(NavTileEntities.VEHICLE_LIFT.get(), VehicleLiftRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.HEAVY_VEHICLE_LIFT.get(), VehicleLiftRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.MOTORCYCLE_VEHICLE_LIFT.get(), VehicleLiftRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.MARINA_VEHICLE_LIFT.get(), VehicleLiftRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.HELIPAD_LIFT.get(), VehicleLiftRenderer::new);
        event.registerBlockEntityRenderer(NavTileEntities.PLANE_LIFT.get(), VehicleLiftRenderer::new);
    }

    private static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands each factory the sprite set loaded for that particle type, so
        // types that share a factory class can still draw different sprites.
        event.registerSpriteSet(NavRegistries.TIRE_SMOKE.get(), TireSmokeParticle.Factory::new);
        // Six ground and foliage types share SurfaceParticle.Factory and differ only by their type
        // and its sprites.
        event.registerSpriteSet(NavRegistries.GRASS_BLADE.get(), SurfaceParticle.Factory::new);
        event.registerSpriteSet(NavRegistries.LEAF_BLADE.get(), SurfaceParticle.Factory::new);
        event.registerSpriteSet(NavRegistries.GROUND_DIRT.get(), SurfaceParticle.Factory::new);
        event.registerSpriteSet(NavRegistries.GROUND_SAND.get(), SurfaceParticle.Factory::new);
        event.registerSpriteSet(NavRegistries.GROUND_GRAVEL.get(), SurfaceParticle.Factory::new);
        event.registerSpriteSet(NavRegistries.GROUND_SNOW.get(), SurfaceParticle.Factory::new);
        // The wake uses three separate FlatWakeParticle factories for foam, big foam and ripples.
        event.registerSpriteSet(NavRegistries.BOAT_FOAM.get(), FlatWakeParticle.FoamFactory::new);
        event.registerSpriteSet(NavRegistries.BOAT_FOAM_BIG.get(), FlatWakeParticle.BigFoamFactory::new);
        event.registerSpriteSet(NavRegistries.BOAT_RIPPLE.get(), FlatWakeParticle.RippleFactory::new);
        event.registerSpriteSet(NavRegistries.SKID_MARK.get(), SkidMarkParticle.Factory::new);
        event.registerSpriteSet(NavRegistries.BOAT_SPLASH.get(), BoatSplashParticle.Factory::new);
        // Dust clouds: colour, base size, peak alpha and spread per material.
        dustCloud(event, NavRegistries.DUST_SAND, 0.86F, 0.78F, 0.60F, 0.6F, 0.55F, 1.0F);
        // Snow dust is nearly white at 0.95/0.96/1.00 and has the highest peak alpha of the ground
        // dusts, 0.60, against 0.45 for grass.
        dustCloud(event, NavRegistries.DUST_SNOW, 0.95F, 0.96F, 1.00F, 0.6F, 0.60F, 1.0F);
        dustCloud(event, NavRegistries.DUST_DIRT, 0.45F, 0.34F, 0.24F, 0.6F, 0.55F, 1.0F);
        dustCloud(event, NavRegistries.DUST_GRASS, 0.52F, 0.46F, 0.34F, 0.6F, 0.45F, 1.0F);
        dustCloud(event, NavRegistries.DUST_STONE, 0.60F, 0.60F, 0.60F, 0.6F, 0.50F, 1.0F);
        // Water mist has the largest base size, 0.7, and the widest spread, 1.2, of all the dust
        // types.
        dustCloud(event, NavRegistries.WATER_MIST, 0.85F, 0.92F, 1.00F, 0.7F, 0.45F, 1.2F);
        // Exhaust steam is the smallest and tightest cloud, with base size 0.3 and spread 0.5.
        dustCloud(event, NavRegistries.EXHAUST_STEAM, 0.92F, 0.92F, 0.92F, 0.3F, 0.50F, 0.5F);
    }

    /**
     * A single DustCloudParticle.Factory class serves every dust type; the lambda captures this
     * call's floats, so each type gets a factory with its own fixed look.
     */
    private static void dustCloud(RegisterParticleProvidersEvent event, RegistryObject<SimpleParticleType> type,
                                  float r, float g, float b, float baseSize, float maxAlpha, float spread) {
        // type.get() resolves the registry object at event time, so the particle type must already
        // be registered when the particle provider event fires.
        event.registerSpriteSet(type.get(), sprites -> new DustCloudParticle.Factory(sprites, r, g, b, baseSize, maxAlpha, spread));
    }
}
