/*
 * Renders the game GUI from a test host and checks the texts and shapes it records. These cover
 * the driving HUD's speed figure, fuel bar, key hints and light state, the backhoe's two panels,
 * and the cases where nothing is drawn. Each test boards a vehicle through Ui.drive before
 * rendering, and the speedometer setting and held keys are reset after each test.
 */
package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;

import java.util.List;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The HUD shows speed, fuel, key hints, lights and the backhoe's panels while driving. */
class HudTest {

    /**
     * Runs even after a failed test, so a switched-off speedometer or a held key never carries
     * into the next test.
     */
    @AfterEach
    void reset() {
        KeyMapping.releaseAll();
        NavConfig.CLIENT.speedometer.set(true);
    }

    /** The fill of the fuel bar (12 px wide at x 10, 60 px tall ending at y 100), or null. */
    private static GuiGraphics.Drawn fuelFill(GuiGraphics g) {
        // Picks the first fill whose edges match the bar's frame and whose colour is not
        // 0xFF333333, so only the coloured level is returned.
        return g.drawn().stream().filter(d -> d.kind().equals("fill") && d.x() == 10 && d.x2() == 22 && d.y2() == 100
                && d.color() != 0xFF333333).findFirst().orElse(null);
    }

    @Test
    void drivingShowsSpeedFuelHintsAndLights() {
        ExampleHost host = ExampleHost.start();
        JeepEntity jeep = Ui.drive(host, NavEntities.JEEP.get());
        // 30% of capacity fills 0.3 × 60 = 18 px of the bar, from y 100 − 18 = 82 down to 100,
        // which the fill assertion expects.
        jeep.setChargeLeft(jeep.chargeCapacity() * 0.3F);
        host.tick();
        GuiGraphics hud = host.minecraft.renderGui();
        // The stationary jeep shows 0 first. Each key hint is its key letter followed by its
        // translation key, and the list must match exactly and in order.
        assertEquals(List.of("0", "km/h", "F", "E", "⛽", "H", "hud.navsmotorsinc.horn", "C", "hud.navsmotorsinc.swap_seat",
                "Z", "hud.navsmotorsinc.camera", "M", "hud.navsmotorsinc.lights"), hud.texts());
        // 30% fuel: an 18 px yellow fill at the bottom of the 60 px bar.
        assertEquals(new GuiGraphics.Drawn("fill", null, 10, 82, 22, 100, 0xFFCCCC00), fuelFill(hud));

        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(30);
        JeepEntity twin = (JeepEntity) host.serverLevel.twinOf(jeep);
        // Real speed comes from the server copy's last step: the horizontal distance moved in one
        // tick, times 20 ticks a second, times 3.6. For example, 0.5 blocks a tick gives 36 km/h.
        double kmh = Math.hypot(twin.m_20185_() - twin.f_19790_, twin.m_20189_() - twin.f_19792_) * 20 * 3.6;
        int shown = Integer.parseInt(host.minecraft.renderGui().texts().get(0));
        // Smoothed: it trails the real speed while the jeep speeds up.
        assertTrue(shown > 0 && shown <= kmh, shown + " vs " + kmh);

        // A tap of M turns the lights on, and the lights hint switches to its lights_on key.
        Ui.tap(host, GLFW.GLFW_KEY_M);
        assertTrue(host.minecraft.renderGui().texts().contains("hud.navsmotorsinc.lights_on"));
    }

    @Test
    void theBackhoeShowsItsLoaderOrDigPanel() {
        ExampleHost host = ExampleHost.start();
        Ui.drive(host, NavEntities.BACKHOE.get());
        List<String> texts = host.minecraft.renderGui().texts();
        assertTrue(texts.containsAll(List.of("hud.navsmotorsinc.loader_title", "B", "hud.navsmotorsinc.dig_enter",
                "N", "hud.navsmotorsinc.loader_mode")), texts.toString());
        assertFalse(texts.contains("hud.navsmotorsinc.swap_seat"), "one seat");

        // B switches the backhoe to its dig panel, and the up arrow is held while the GUI renders
        // so that one arrow is drawn as pressed.
        Ui.tap(host, GLFW.GLFW_KEY_B);
        KeyMapping.pressKey(GLFW.GLFW_KEY_UP);
        GuiGraphics hud = host.minecraft.renderGui();
        texts = hud.texts();
        assertTrue(texts.containsAll(List.of("hud.navsmotorsinc.dig_title", "W", "A", "S", "D", "↑", "←", "↓", "→",
                "hud.navsmotorsinc.dig_exit")), texts.toString());
        assertFalse(texts.contains("hud.navsmotorsinc.loader_title"));
        // A held key is drawn dark: the up arrow, not the left one.
        assertEquals(0xFFFFFFFF, hud.drawn().stream().filter(d -> "↑".equals(d.text())).findFirst().get().color());
        assertEquals(0xFF1A1A1A, hud.drawn().stream().filter(d -> "←".equals(d.text())).findFirst().get().color());
    }

    @Test
    void theHudHidesOnFootWhenTurnedOffAndUnderTheAssemblyScreens() {
        ExampleHost host = ExampleHost.start();
        host.tick();
        assertTrue(host.minecraft.renderGui().drawn().isEmpty(), "on foot");

        Ui.drive(host, NavEntities.JEEP.get());
        NavConfig.CLIENT.speedometer.set(false);
        host.tick();
        assertTrue(host.minecraft.renderGui().drawn().isEmpty(), "speedometer off");
        NavConfig.CLIENT.speedometer.set(true);
        // An inactive window hides the HUD even with the speedometer on; making it active again
        // and ticking brings the HUD back.
        host.minecraft.setWindowActive(false);
        host.tick();
        assertTrue(host.minecraft.renderGui().drawn().isEmpty(), "window in the background");
        host.minecraft.setWindowActive(true);
        host.tick();
        assertFalse(host.minecraft.renderGui().drawn().isEmpty());

        // The engine hoist's screen hides the whole HUD; only the screen draws.
        Ui.open(host, NavBlocks.ENGINE_HOIST.get(), new BlockPos(2, 64, 3), com.weltanix.vehicle.client.screen.EngineHoistScreen.class);
        assertFalse(host.minecraft.renderGui().texts().contains("km/h"));
        // Passing null to m_91152_ makes the km/h text return, which shows the hiding depends only
        // on the screen being open.
        host.minecraft.m_91152_(null);
        assertTrue(host.minecraft.renderGui().texts().contains("km/h"));
    }
}
