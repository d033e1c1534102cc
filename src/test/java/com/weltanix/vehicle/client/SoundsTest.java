package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.client.audio.EngineSoundInstance;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavSounds;

import java.util.List;
import java.util.stream.Collectors;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.sounds.SoundInstance;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The engine's layered loops follow its speed; a burnout screeches the tires. */
class SoundsTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    /** The playing engine sounds by name (the path after "engine."/"entity.vehicle."), loudest first. */
    private static List<String> playing(ExampleHost host) {
        return host.minecraft.m_91106_().playing().stream().filter(EngineSoundInstance.class::isInstance)
                .sorted((a, b) -> Float.compare(b.m_7769_(), a.m_7769_()))
                .map(s -> s.getSound().getLocation().m_135815_()).collect(Collectors.toList());
    }

    @Test
    void engineLayersFollowTheRevsAndABurnoutScreeches() {
        ExampleHost host = ExampleHost.start();
        int before = host.minecraft.m_91106_().played().size();
        Ui.drive(host, NavEntities.RAT_ROD.get());
        host.tick(40); // past the V8's start-up
        List<String> idle = playing(host);
        // Start sound, then the five RPM loops; at idle the lowest is the loudest of them.
        assertTrue(idle.containsAll(List.of("engine.v8_gasoline.start", "engine.v8_gasoline.rpm1", "engine.v8_gasoline.rpm5")), idle.toString());
        assertTrue(idle.indexOf("engine.v8_gasoline.rpm1") < idle.indexOf("engine.v8_gasoline.rpm3"));

        // Handbrake and throttle from standstill: the rat rod winds up, screeching, and revs high.
        KeyMapping.pressKey(GLFW.GLFW_KEY_SPACE);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(15);
        List<String> burnout = playing(host);
        assertTrue(burnout.contains("entity.vehicle.tire_screech"), burnout.toString());
        assertTrue(burnout.indexOf("engine.v8_gasoline.rpm4") < burnout.indexOf("engine.v8_gasoline.rpm1"), burnout.toString());

        // Let go: the stored wind-up launches the rod; once the boost is spent every screech has faded out.
        KeyMapping.releaseAll();
        host.tick(60);
        assertFalse(playing(host).contains("entity.vehicle.tire_screech"));
        assertTrue(host.minecraft.m_91106_().played().stream().skip(before)
                .filter(s -> s.getSound() == NavSounds.ENTITY_VEHICLE_TIRE_SCREECH.get())
                .allMatch(s -> ((EngineSoundInstance) s).m_7801_()));
    }

    @Test
    void aMotorWithoutRpmLayersUsesItsLowAndMidLoopsAndStopsWhenTheDriverLeaves() {
        ExampleHost host = ExampleHost.start();
        Ui.drive(host, NavEntities.JEEP.get());
        // The inline 6 has start, stop, low and mid sounds but no high one: two loops, heard without distance.
        List<SoundInstance> loops = host.minecraft.m_91106_().playing().stream()
                .filter(s -> s instanceof EngineSoundInstance && s.isLooping()).collect(Collectors.toList());
        assertEquals(List.of(NavSounds.ENGINE_INLINE_6_LOW.get(), NavSounds.ENGINE_INLINE_6_MID.get()),
                loops.stream().map(SoundInstance::getSound).collect(Collectors.toList()));
        assertTrue(loops.stream().allMatch(s -> s.getAttenuation() == SoundInstance.Attenuation.NONE));

        host.serverPlayer.stopRiding();
        host.tick(40);
        assertTrue(loops.stream().allMatch(s -> ((EngineSoundInstance) s).m_7801_()), "faded out");
        assertTrue(host.minecraft.m_91106_().played().stream().anyMatch(s -> s.getSound() == NavSounds.ENGINE_INLINE_6_STOP.get()));
    }
}
