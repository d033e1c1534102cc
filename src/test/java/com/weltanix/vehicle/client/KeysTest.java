/*
 * Checks the mod's key mappings as the test host registers them and how the riding context gates
 * them. The first test needs only a started host. The second boards a jeep through Ui.drive and
 * uses the light toggle, read on both the client jeep and its server copy, as the visible effect
 * of a key.
 */
package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.client.screen.ScrewGunScreen;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavEntities;

import java.util.LinkedHashMap;
import java.util.Map;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The mod's key bindings are registered and acted on only while riding, in game. */
class KeysTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    /**
     * Collects every mapping's name and key while checking category and conflict context, then
     * compares the whole map, so an extra, missing or rebound key fails.
     */
    @Test
    void theTwelveKeysAreRegisteredWithTheirDefaults() {
        ExampleHost.start();
        Map<String, Integer> keys = new LinkedHashMap<>();
        for (KeyMapping k : ExampleHost.keys.getKeyMappings()) {
            keys.put(k.getName(), k.getKey());
            assertEquals("key.categories.navsmotorsinc", k.getCategory());
            // Every key but the hitbox overlay's waits for a ridden vehicle.
            assertEquals(!k.getName().endsWith("hitbox_debug"), k.getKeyConflictContext() == NavKeyBinds.RIDING_VEHICLE, k.getName());
        }
        String p = "key.navsmotorsinc.";
        assertEquals(Map.ofEntries(Map.entry(p + "horn", GLFW.GLFW_KEY_H), Map.entry(p + "swap_seat", GLFW.GLFW_KEY_C),
                Map.entry(p + "camera_zoom", GLFW.GLFW_KEY_Z), Map.entry(p + "lights", GLFW.GLFW_KEY_M),
                Map.entry(p + "backhoe_dig", GLFW.GLFW_KEY_B), Map.entry(p + "loader_mode", GLFW.GLFW_KEY_N),
                Map.entry(p + "release_trailer", GLFW.GLFW_KEY_R), Map.entry(p + "hitbox_debug", GLFW.GLFW_KEY_K),
                Map.entry(p + "arm_dipper_out", GLFW.GLFW_KEY_UP), Map.entry(p + "arm_dipper_in", GLFW.GLFW_KEY_DOWN),
                Map.entry(p + "arm_bucket_curl", GLFW.GLFW_KEY_RIGHT), Map.entry(p + "arm_bucket_dump", GLFW.GLFW_KEY_LEFT)), keys);
    }

    @Test
    void ridingKeysActOnlyOnAFreshPressWhileRidingWithNoScreen() {
        ExampleHost host = ExampleHost.start();
        host.tick();
        // Before boarding, with no vehicle ridden, the riding context reports inactive.
        assertFalse(NavKeyBinds.RIDING_VEHICLE.isActive(), "on foot");
        JeepEntity jeep = Ui.drive(host, NavEntities.JEEP.get());
        assertTrue(NavKeyBinds.RIDING_VEHICLE.isActive());

        // With a screen open the context is off and NavInputHandler leaves M alone.
        host.minecraft.m_91152_(new ScrewGunScreen());
        assertFalse(NavKeyBinds.RIDING_VEHICLE.isActive());
        // The tapped M is ignored while the screen is open, so the lights stay off.
        Ui.tap(host, GLFW.GLFW_KEY_M);
        assertFalse(jeep.isLightsOn());
        host.minecraft.m_91152_(null);

        // A held key's repeats do not toggle again.
        KeyMapping.pressKey(GLFW.GLFW_KEY_M);
        // Posts a repeat event between press and release. The lights end up on because the press
        // toggled them once and the repeat didn't; a second toggle would have turned them off
        // again.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_M, GLFW.GLFW_REPEAT));
        KeyMapping.releaseKey(GLFW.GLFW_KEY_M);
        host.tick();
        assertTrue(jeep.isLightsOn());
        // The server copy must also show the lights on, so the toggle reaches the server.
        assertTrue(host.serverLevel.twinOf(jeep) instanceof JeepEntity twin && twin.isLightsOn());
    }
}
