/*
 * Checks the mod's particle types in a test host. Driving must produce the expected particle
 * classes, and every registered type must yield its class and be gone after enough ticks. The
 * driving test starts a second host for the gravel run, so the burnout's particles cannot satisfy
 * the later checks.
 */
package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.client.particle.BoatSplashParticle;
import com.weltanix.vehicle.client.particle.DustCloudParticle;
import com.weltanix.vehicle.client.particle.FlatWakeParticle;
import com.weltanix.vehicle.client.particle.SkidMarkParticle;
import com.weltanix.vehicle.client.particle.SurfaceParticle;
import com.weltanix.vehicle.client.particle.TireSmokeParticle;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavRegistries;

import java.util.LinkedHashMap;
import java.util.Map;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The particle providers are registered; driving spawns tire smoke, specks, dust clouds and skid marks. */
class ParticlesTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    /**
     * True when at least one live particle in the client engine is an instance of kind.
     */
    private static boolean has(ExampleHost host, Class<? extends Particle> kind) {
        return host.minecraft.particleEngine().particles().stream().anyMatch(kind::isInstance);
    }

    @Test
    void drivingSpawnsTireSmokeSpecksDustAndSkidMarks() {
        ExampleHost host = ExampleHost.start();
        Ui.drive(host, NavEntities.RAT_ROD.get());
        // A burnout on iron: tire smoke.
        KeyMapping.pressKey(GLFW.GLFW_KEY_SPACE);
        // Space and W held together for 10 ticks on the start host's ground make the burnout.
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(10);
        assertTrue(has(host, TireSmokeParticle.class));
        KeyMapping.releaseAll();

        // On gravel: specks thrown from the wheels, a dust cloud once fast, skid marks under a hard brake.
        host = ExampleHost.start();
        // Lays the block over x −4 to 4 and z −4 to 60 at y 63, a 9 by 65 strip for the jeep's 80
        // ticks of driving.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 60; z++) host.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_49994_.m_49966_());
        Ui.drive(host, NavEntities.JEEP.get());
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        // After 40 ticks the jeep throws specks but isn't fast enough for a cloud; 40 more ticks
        // of acceleration bring one.
        host.tick(40);
        assertTrue(has(host, SurfaceParticle.class));
        assertFalse(has(host, DustCloudParticle.class), "too slow for a cloud");
        host.tick(40);
        assertTrue(has(host, DustCloudParticle.class));
        KeyMapping.releaseAll();
        // W is released and S pressed while the jeep is moving, the hard brake that leaves skid
        // marks within 5 ticks.
        KeyMapping.pressKey(GLFW.GLFW_KEY_S);
        host.tick(5);
        assertTrue(has(host, SkidMarkParticle.class));
        host.minecraft.render(); // and they draw
    }

    @Test
    void eachParticleTypeGetsItsParticleFromItsProviderAndDies() {
        ExampleHost host = ExampleHost.start();
        // Maps each registered type to the class its provider must create; the size check below
        // makes sure every registered type is listed.
        Map<RegistryObject<SimpleParticleType>, Class<?>> kinds = new LinkedHashMap<>();
        kinds.put(NavRegistries.TIRE_SMOKE, TireSmokeParticle.class);
        for (var t : new RegistryObject[] {NavRegistries.GRASS_BLADE, NavRegistries.LEAF_BLADE, NavRegistries.GROUND_DIRT,
                NavRegistries.GROUND_SAND, NavRegistries.GROUND_GRAVEL, NavRegistries.GROUND_SNOW}) kinds.put(t, SurfaceParticle.class);
        for (var t : new RegistryObject[] {NavRegistries.BOAT_FOAM, NavRegistries.BOAT_FOAM_BIG, NavRegistries.BOAT_RIPPLE})
            kinds.put(t, FlatWakeParticle.class);
        kinds.put(NavRegistries.SKID_MARK, SkidMarkParticle.class);
        kinds.put(NavRegistries.BOAT_SPLASH, BoatSplashParticle.class);
        for (var t : new RegistryObject[] {NavRegistries.DUST_SAND, NavRegistries.DUST_SNOW, NavRegistries.DUST_DIRT,
                NavRegistries.DUST_GRASS, NavRegistries.DUST_STONE, NavRegistries.WATER_MIST, NavRegistries.EXHAUST_STEAM})
            kinds.put(t, DustCloudParticle.class);
        assertEquals(NavRegistries.PARTICLES.getEntries().size(), kinds.size());

        for (var e : kinds.entrySet()) {
            // After m_7106_ with the type, the newest particle in the engine, the last in the
            // list, must be the expected class; the id labels any failure.
            host.clientLevel.m_7106_(e.getKey().get(), 0.5, 65, 0.5, 0, 0, 0);
            var all = host.minecraft.particleEngine().particles();
            assertInstanceOf(e.getValue(), all.get(all.size() - 1), e.getKey().getId().toString());
        }
        host.minecraft.render();
        host.tick(301); // the longest, a skid mark, lasts 300 ticks
        // Once the longest lifetime has passed, no particle of any type is left.
        assertTrue(host.minecraft.particleEngine().particles().isEmpty());
    }
}
