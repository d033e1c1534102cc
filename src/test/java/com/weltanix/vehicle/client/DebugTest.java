package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.screen.FluidStationScreen;
import com.weltanix.vehicle.init.NavEntities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** With debugMode on, K toggles the hitbox overlay and live_tune.txt retunes values while playing. */
class DebugTest {
    private static long stamp = System.currentTimeMillis() - 100_000;

    @AfterEach
    void reset() throws IOException {
        KeyMapping.releaseAll();
        NavConfig.CLIENT.debugMode.set(true);
    }

    /** Writes the live-tune file with a fresh timestamp and lets LiveTune's 10-tick poll find it. */
    private static void tune(ExampleHost host, String text) throws IOException {
        File file = new File(host.minecraft.f_91069_, "live_tune.txt");
        host.tick(10); // the template is written first when the file is missing
        Files.writeString(file.toPath(), text);
        file.setLastModified(stamp += 2000);
        host.tick(10);
    }

    private static String lastActionBar(ExampleHost host) {
        Player.Message m = host.player.getMessages().get(host.player.getMessages().size() - 1);
        assertTrue(m.actionBar());
        return m.text().getString();
    }

    @Test
    void kTogglesTheHitboxOverlayAndLiveTuneAppliesTheFile() throws IOException {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 4);
        var rig = NavEntities.TRUCK.get().m_20615_(host.serverLevel);
        rig.m_6034_(2.5, 64, 2.5);
        host.serverLevel.m_7967_(rig);
        host.tick();
        MultiBufferSource.BufferSource frame = host.minecraft.m_91269_().m_110104_();

        int lines = frame.vertexCount("lines");
        host.minecraft.render();
        assertEquals(lines, frame.vertexCount("lines"), "overlay off");
        Ui.tap(host, GLFW.GLFW_KEY_K);
        assertTrue(HitboxDebugHandler.isEnabled());
        assertEquals("message.navsmotorsinc.hitbox_debug", lastActionBar(host));
        host.minecraft.render();
        assertTrue(frame.vertexCount("lines") > lines, "the truck's boxes");
        Ui.tap(host, GLFW.GLFW_KEY_K);
        assertFalse(HitboxDebugHandler.isEnabled());

        // A saved edit of live_tune.txt is applied within half a second.
        try {
            tune(host, "gear.count=3\nfluid_inout.gui.btn_w=100\n");
            assertEquals(3.0, VehicleSupport.GEAR_COUNT);
            assertEquals(100.0, FluidStationScreen.BTN_W);
            assertEquals("§a[live_tune] 2 valores aplicados", lastActionBar(host));
        } finally {
            restore(host);
        }
    }

    @Test
    void onlyWithDebugModeAndOnlyWellFormedKnownLines() throws IOException {
        ExampleHost host = ExampleHost.start();
        host.tick();
        Ui.tap(host, GLFW.GLFW_KEY_K);
        assertTrue(HitboxDebugHandler.isEnabled());
        // Turning debugMode off switches the overlay off, and K no longer turns it on.
        NavConfig.CLIENT.debugMode.set(false);
        host.tick();
        assertFalse(HitboxDebugHandler.isEnabled());
        Ui.tap(host, GLFW.GLFW_KEY_K);
        assertFalse(HitboxDebugHandler.isEnabled());
        // Nor is the file read.
        try {
            tune(host, "gear.count=2\n");
            assertEquals(5.0, VehicleSupport.GEAR_COUNT);
            NavConfig.CLIENT.debugMode.set(true);
            // Comments, unknown keys, bad numbers and a second '=' are skipped; values are clamped by their setter.
            tune(host, "# gear.count=9\nno.such.key=1\ngear.shift_drop=lots\ngear.free_rev=0.5=1\n gear.count = 0 \ngear.rpm_ease=7\n");
            assertEquals("§a[live_tune] 2 valores aplicados", lastActionBar(host));
            assertEquals(1.0, VehicleSupport.GEAR_COUNT);
            assertEquals(1.0, VehicleSupport.GEAR_RPM_EASE);
            assertEquals(0.45, VehicleSupport.GEAR_SHIFT_DROP);
            assertEquals(0.7, VehicleSupport.GEAR_FREE_REV);
        } finally {
            restore(host);
        }
    }

    /** Puts the tuned values back and leaves LiveTune's own template in place. */
    private static void restore(ExampleHost host) throws IOException {
        NavConfig.CLIENT.debugMode.set(true);
        tune(host, "gear.count=5\ngear.rpm_ease=0.3\nfluid_inout.gui.btn_w=120\n");
        Files.delete(new File(host.minecraft.f_91069_, "live_tune.txt").toPath());
    }
}
