/*
 * Draws a driving HUD while the player rides a PoweredRig: a smoothed km/h speedometer, a fuel
 * gauge, backhoe dig and loader panels, a lights notice and a list of key hints. onClientTick runs
 * on client ticks and fills the instance fields; onRenderOverlay only reads them each frame, so
 * what is drawn is at most one tick old. The active flag links the two and is cleared at the start
 * of every tick, so the whole HUD vanishes as soon as any precondition fails. onRenderGuiPre
 * separately cancels all GUI drawing while a VehicleLiftScreen or EngineHoistScreen is open.
 */
package com.weltanix.vehicle.client.handler;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.NavKeyBinds;
import com.weltanix.vehicle.client.screen.EngineHoistScreen;
import com.weltanix.vehicle.client.screen.VehicleLiftScreen;
import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class HudOverlayHandler {

    /**
     * Treats one block as one metre, so 1 block per second becomes 3.6 km/h.
     */
    private static final float BPS_TO_KMH = 3.6f;

    /**
     * Smoothed value in km/h, kept across ticks so each tick eases it further toward the measured
     * speed.
     */
    private float displaySpeed = 0f;
    private float displayFuel = 0f;
    /**
     * Starts at 1 rather than 0 as a nonzero divisor before the first fuel read; the renderer
     * still checks for values of 0 or below.
     */
    private float maxFuel = 1f;

    private boolean showFuel = false;

    /**
     * Gate for all drawing; true only when the last tick found the player on a PoweredRig with the
     * speedometer enabled.
     */
    private boolean active = false;
    private boolean backhoeDigMode = false;
    /**
     * Null unless the vehicle is a backhoe outside dig mode, so at most one of the dig panel and
     * the loader panel is shown.
     */
    private BackhoeEntity.FrontMode backhoeLoaderMode = null;
    private boolean vehicleLightsOn = false;
    /**
     * A single list reused each tick: buildHints refills it and drawControlHints reads it in
     * order.
     */
    private final List<Hint> hints = new ArrayList<>();

    private record Hint(String key, String actionKey) {}

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;

        // Cleared before every early return below, so a disabled config, a missing player or a
        // non-rig vehicle all hide the HUD.
        active = false;
        if (!NavConfig.CLIENT.speedometer.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (!mc.m_91302_() || mc.f_91066_.f_92062_) return;
        if (mc.f_91074_ == null) return;

        Entity ridden = mc.f_91074_.m_20202_();
        if (!(ridden instanceof PoweredRig vehicle)) return;

        active = true;
        // Both backhoe fields are derived from the same isDigMode check.
        backhoeDigMode = vehicle instanceof BackhoeEntity backhoe && backhoe.isDigMode();
        backhoeLoaderMode = (vehicle instanceof BackhoeEntity loaderBackhoe && !loaderBackhoe.isDigMode())
                ? loaderBackhoe.getFrontMode() : null;
        vehicleLightsOn = vehicle instanceof GroundRig lightRig && lightRig.isLightsOn();
        buildHints(vehicle);

        // Example: dx 0.3 and dz 0.4 give a horizontal distance of 0.5 per tick, times 20 ticks is
        // 10 blocks/s, which is 36 km/h.
        double dx = vehicle.m_20185_() - vehicle.f_19790_;
        double dz = vehicle.m_20189_() - vehicle.f_19792_;
        float realBps = (float) (Math.sqrt(dx * dx + dz * dz) * 20.0);

        float speedWanted = realBps * BPS_TO_KMH;
        // Moves 30% of the remaining gap each tick: from 0 toward 36 the display shows 10.8, then
        // 18.36, and so on.
        displaySpeed += (speedWanted - displaySpeed) * 0.3f;
        // Snaps small leftovers to zero so a stopped vehicle reads 0 instead of slowly decaying
        // toward it.
        if (displaySpeed < 0.5f) displaySpeed = 0f;

        // Fuel values refresh only while needsFuel is true; older values remain stored but are not
        // drawn while showFuel is false.
        showFuel = vehicle.needsFuel();
        if (showFuel) {
            displayFuel = vehicle.chargeLeft();
            maxFuel = vehicle.chargeCapacity();
        }
    }

    @SubscribeEvent
    public void onRenderGuiPre(RenderGuiEvent.Pre event) {
        // Cancelling the Pre event hides the entire in-game GUI, including this HUD, behind those
        // two screens.
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof VehicleLiftScreen || screen instanceof EngineHoistScreen) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Filtering on the hotbar overlay makes this draw once per frame, on top of the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_) return;

        GuiGraphics gfx = event.getGuiGraphics();

        int speedX = 10;
        int speedY = 10;

        int speedInt = Math.round(displaySpeed);
        String speedText = "" + speedInt;
        // The number is drawn at double scale, so its measured width is doubled to size the
        // backdrop.
        int speedTextW = mc.f_91062_.m_92895_(speedText) * 2;
        int kmhW = mc.f_91062_.m_92895_(" km/h");
        int totalSpeedW = speedTextW + kmhW + 8;

        gfx.m_280509_(speedX - 4, speedY - 4, speedX + totalSpeedW, speedY + 24, 0x88000000);

        // Push and pop confine the translate and the 2x scale to the number, so the km/h label
        // that follows uses normal scale.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(speedX, speedY, 0);
        gfx.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
        gfx.m_280614_(mc.f_91062_,
                Component.m_237113_(speedText).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD),
                0, 0, 0xFFFFFF, true);
        gfx.m_280168_().m_85849_();

        // Placed 6 pixels past the scaled number and 10 pixels lower, so it sits along the bottom
        // of the large digits.
        gfx.m_280614_(mc.f_91062_,
                Component.m_237113_("km/h").m_130940_(ChatFormatting.GRAY),
                speedX + speedTextW + 6, speedY + 10, 0xAAAAAA, true);

        if (showFuel) {
            int fuelX = 10;
            int fuelY = 40;
            int barW = 12;
            int barH = 60;
            // Example: 30 of 100 gives 0.3. The clamp keeps overfull or negative readings within
            // the bar.
            float fuelPercent = maxFuel > 0 ? (displayFuel / maxFuel) : 0f;
            fuelPercent = Math.max(0, Math.min(1, fuelPercent));

            gfx.m_280509_(fuelX - 4, fuelY - 4, fuelX + barW + 28, fuelY + barH + 4, 0x88000000);

            gfx.m_280614_(mc.f_91062_,
                    Component.m_237113_("F").m_130944_(ChatFormatting.BOLD, ChatFormatting.WHITE),
                    fuelX + barW + 4, fuelY - 2, 0xFFFFFF, true);
            gfx.m_280614_(mc.f_91062_,
                    Component.m_237113_("E").m_130944_(ChatFormatting.BOLD, ChatFormatting.WHITE),
                    fuelX + barW + 4, fuelY + barH - 8, 0xFFFFFF, true);

            gfx.m_280509_(fuelX, fuelY, fuelX + barW, fuelY + barH, 0xFF333333);

            gfx.m_280509_(fuelX - 1, fuelY - 1, fuelX + barW + 1, fuelY, 0xFF666666);
            gfx.m_280509_(fuelX - 1, fuelY + barH, fuelX + barW + 1, fuelY + barH + 1, 0xFF666666);
            gfx.m_280509_(fuelX - 1, fuelY, fuelX, fuelY + barH, 0xFF666666);
            gfx.m_280509_(fuelX + barW, fuelY, fuelX + barW + 1, fuelY + barH, 0xFF666666);

            int barColor;
            // Above 50% is green, above 25% is yellow, and 25% or less is red; 0.3 is yellow.
            if (fuelPercent > 0.5f) {
                barColor = 0xFF00CC00;
            } else if (fuelPercent > 0.25f) {
                barColor = 0xFFCCCC00;
            } else {
                barColor = 0xFFCC0000;
            }

            // Fills upward from the bottom edge: 0.3 of 60 gives 18 pixels, so the fill spans y 82
            // to 100.
            int fillH = (int) (barH * fuelPercent);
            if (fillH > 0) {
                gfx.m_280509_(fuelX, fuelY + barH - fillH, fuelX + barW, fuelY + barH, barColor);
            }

            int lineColor = 0xFFAAAAAA;
            // Tick marks at the 3/4, 1/2 and 1/4 heights: y 85, 70 and 55 for a bar spanning y 40
            // to 100.
            int q1Y = fuelY + barH * 3 / 4;
            int q2Y = fuelY + barH / 2;
            int q3Y = fuelY + barH / 4;
            gfx.m_280509_(fuelX, q1Y, fuelX + barW, q1Y + 1, lineColor);
            gfx.m_280509_(fuelX, q2Y, fuelX + barW, q2Y + 1, lineColor);
            gfx.m_280509_(fuelX, q3Y, fuelX + barW, q3Y + 1, lineColor);

            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(fuelX + barW + 6, fuelY + barH / 2 - 6, 0);
            gfx.m_280168_().m_85841_(1.3f, 1.3f, 1.0f);
            gfx.m_280614_(mc.f_91062_, Component.m_237113_("\u26FD"), 0, 0, 0xFFFFFF, true);
            gfx.m_280168_().m_85849_();
        }

        if (backhoeDigMode) {
            int size = 16;
            int cell = size + 2;
            int clusterGap = 16;
            int labelH = 11;

            // Панель слева снизу
            int wasdW = 3 * cell - 2;
            // With 16-pixel keys and 2-pixel gaps, each cluster of three keys is 52 wide and 34
            // tall, and two clusters plus a 16 gap make 120.
            int totalW = wasdW * 2 + clusterGap;
            int clusterH = 2 * cell - 2;
            int x = 12;
            // Anchored 14 pixels above the bottom edge, so the key rows follow the window height.
            int y = mc.m_91268_().m_85446_() - clusterH - 14;

            Component digTitle = Component.m_237115_("hud.navsmotorsinc.dig_title")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
            int digTitleW = mc.f_91062_.m_92852_(digTitle);
            // Widens the panel when the translated title is longer than the key clusters.
            int panelW = Math.max(totalW, digTitleW + 2);

            int pl = x - 6;
            int pt = y - labelH - 6;
            int pr = x + panelW + 6;
            int pb = y + clusterH + 6;
            // Three stacked rectangles of rising opacity form a soft drop shadow; the thin lines
            // after them add a light top and left edge and a dark bottom and right edge.
            gfx.m_280509_(pl - 2, pt + 2, pr + 4, pb + 4, 0x33000000);
            gfx.m_280509_(pl - 1, pt + 1, pr + 3, pb + 3, 0x55000000);
            gfx.m_280509_(pl, pt, pr, pb, 0xAA000000);
            gfx.m_280509_(pl, pt, pr, pt + 1, 0x40FFFFFF);
            gfx.m_280509_(pl, pt, pl + 1, pb, 0x40FFFFFF);
            gfx.m_280509_(pl, pb - 1, pr, pb, 0x60000000);
            gfx.m_280509_(pr - 1, pt, pr, pb, 0x60000000);

            // The title sits in the band above the keys that labelH reserves.
            gfx.m_280614_(mc.f_91062_, digTitle, x - 2, y - labelH - 2, 0xFFD700, true);

            // ROW 0: W
            drawKey(gfx, mc.f_91062_, x + cell,       y, size, "W", mc.f_91066_.f_92085_.m_90857_());
            // ROW 1: A S D
            drawKey(gfx, mc.f_91062_, x,              y + cell, size, "A", mc.f_91066_.f_92086_.m_90857_());
            drawKey(gfx, mc.f_91062_, x + cell,       y + cell, size, "S", mc.f_91066_.f_92087_.m_90857_());
            drawKey(gfx, mc.f_91062_, x + 2 * cell,   y + cell, size, "D", mc.f_91066_.f_92088_.m_90857_());

            // Стрелки экскаватора — справа от WASD
            int ax = x + wasdW + clusterGap;
            // ROW 0: ↑
            drawKey(gfx, mc.f_91062_, ax + cell,      y, size, "\u2191", NavKeyBinds.KEY_ARM_DIPPER_OUT.m_90857_());
            // ROW 1: ←  ↓  →
            drawKey(gfx, mc.f_91062_, ax,             y + cell, size, "\u2190", NavKeyBinds.KEY_ARM_BUCKET_DUMP.m_90857_());
            // The arrow cluster repeats the WASD layout offset to the right, and each key lights
            // up while its arm binding reports m_90857_.
            drawKey(gfx, mc.f_91062_, ax + cell,      y + cell, size, "\u2193", NavKeyBinds.KEY_ARM_DIPPER_IN.m_90857_());
            drawKey(gfx, mc.f_91062_, ax + 2 * cell,  y + cell, size, "\u2192", NavKeyBinds.KEY_ARM_BUCKET_CURL.m_90857_());
        }

        if (backhoeLoaderMode != null) {
            // The translation key comes from the lowercased enum name, so every FrontMode constant
            // needs a matching language entry.
            String key = NavKeyBinds.KEY_LOADER_MODE.m_90863_().getString();
            Component modeName = Component.m_237115_("hud.navsmotorsinc.loader_mode." + backhoeLoaderMode.name().toLowerCase(Locale.ROOT));
            Component title = Component.m_237110_("hud.navsmotorsinc.loader_title", modeName)
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
            Component sub = Component.m_237110_("hud.navsmotorsinc.toggle", key)
                    .m_130940_(ChatFormatting.GRAY);

            int tw = Math.max(mc.f_91062_.m_92852_(title), mc.f_91062_.m_92852_(sub));
            int px = 12;
            // The loader panel sits 34 pixels above the bottom and the lights notice 50 above, so
            // both can appear together without overlapping.
            int py = mc.m_91268_().m_85446_() - 34;
            gfx.m_280509_(px - 4, py - 4, px + tw + 8, py + 22, 0xAA000000);
            gfx.m_280614_(mc.f_91062_, title, px, py, 0xFFD700, true);
            gfx.m_280614_(mc.f_91062_, sub, px, py + 11, 0xAAAAAA, true);
        }

        if (vehicleLightsOn) {
            String lkey = NavKeyBinds.KEY_VEHICLE_LIGHTS.m_90863_().getString();
            Component lightText = Component.m_237110_("hud.navsmotorsinc.lights_on", lkey)
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD);
            int tw = mc.f_91062_.m_92852_(lightText);
            int px = 12;
            int py = mc.m_91268_().m_85446_() - 50;
            gfx.m_280509_(px - 4, py - 4, px + tw + 8, py + 11, 0xAA000000);
            gfx.m_280614_(mc.f_91062_, lightText, px, py, 0xFFFF55, true);
        }

        drawControlHints(gfx, mc);
    }

    private void buildHints(PoweredRig vehicle) {
        // Cleared first so hints that no longer apply drop out; hints appear in the order they are
        // added, starting with the horn.
        hints.clear();
        hints.add(new Hint(keyName(NavKeyBinds.KEY_BEEP), "hud.navsmotorsinc.horn"));
        // The seat-swap hint appears only when the vehicle's properties list more than one seat.
        if (vehicle.getProperties().getSeats().size() > 1) {
            hints.add(new Hint(keyName(NavKeyBinds.KEY_SWAP_SEAT), "hud.navsmotorsinc.swap_seat"));
        }
        hints.add(new Hint(keyName(NavKeyBinds.KEY_CAMERA_ZOOM), "hud.navsmotorsinc.camera"));
        if (vehicle.getTowedTrailer() != null) {
            hints.add(new Hint(keyName(NavKeyBinds.KEY_RELEASE_TRAILER), "hud.navsmotorsinc.release_trailer"));
        }
        if (vehicle instanceof GroundRig) {
            hints.add(new Hint(keyName(NavKeyBinds.KEY_VEHICLE_LIGHTS), "hud.navsmotorsinc.lights"));
        }
        // The dig hint is worded as enter or exit from the current mode, and the loader hint is
        // shown only outside dig mode, matching the input handler's condition.
        if (vehicle instanceof BackhoeEntity backhoe) {
            hints.add(new Hint(keyName(NavKeyBinds.KEY_BACKHOE_DIG),
                    backhoe.isDigMode() ? "hud.navsmotorsinc.dig_exit" : "hud.navsmotorsinc.dig_enter"));
            if (!backhoe.isDigMode()) {
                hints.add(new Hint(keyName(NavKeyBinds.KEY_LOADER_MODE), "hud.navsmotorsinc.loader_mode"));
            }
        }
    }

    private static String keyName(KeyMapping key) {
        // Uppercased so key names read like keycap labels.
        return key.m_90863_().getString().toUpperCase(Locale.ROOT);
    }

    private void drawControlHints(GuiGraphics gfx, Minecraft mc) {
        // An empty list draws nothing, including no backdrop.
        if (hints.isEmpty()) return;
        int line = 11;
        int keyBox = 12;
        int textGap = 5;
        int widest = 0;
        for (Hint hint : hints) {
            widest = Math.max(widest,
                    keyBox + textGap + mc.f_91062_.m_92852_(Component.m_237115_(hint.actionKey()).m_130940_(ChatFormatting.GRAY)));
        }
        // Right-aligned by the widest row: with three hints, the list starts 41 pixels above the
        // bottom, leaving 8 pixels below the last row.
        int right = mc.m_91268_().m_85445_() - 8;
        int x = right - widest;
        int y = mc.m_91268_().m_85446_() - 8 - hints.size() * line;

        gfx.m_280509_(x - 5, y - 4, right + 4, y + hints.size() * line + 2, 0x66000000);

        for (int i = 0; i < hints.size(); i++) {
            Hint hint = hints.get(i);
            int ly = y + i * line;
            // Hint keycaps are always drawn unpressed, and raised 2 pixels so the 12-pixel box
            // centres on the text line.
            drawKey(gfx, mc.f_91062_, x, ly - 2, keyBox, hint.key(), false);
            gfx.m_280614_(mc.f_91062_,
                    Component.m_237115_(hint.actionKey()).m_130940_(ChatFormatting.GRAY),
                    x + keyBox + textGap, ly, 0xC8C8C8, true);
        }
    }

    private static void drawKey(GuiGraphics gfx, Font font, int x, int y, int size,
                                String label, boolean pressed) {
        int border = 0xFF101010;
        // Pressed keys swap to dark fill with light text and dimmer bevel colours.
        int bg = pressed ? 0xFF4C4C4C : 0xFFE2E2E2;
        int hi = pressed ? 0xFF6E6E6E : 0xFFFFFFFF;
        int sh = pressed ? 0xFF2A2A2A : 0xFFA8A8A8;
        int fg = pressed ? 0xFFFFFFFF : 0xFF1A1A1A;

        gfx.m_280509_(x + 2, y + 2, x + size + 2, y + size + 2, 0x66000000);
        gfx.m_280509_(x, y, x + size, y + size, border);
        gfx.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, bg);
        gfx.m_280509_(x + 1, y + 1, x + size - 1, y + 2, hi);
        gfx.m_280509_(x + 1, y + 1, x + 2, y + size - 1, hi);
        gfx.m_280509_(x + 1, y + size - 2, x + size - 1, y + size - 1, sh);
        gfx.m_280509_(x + size - 2, y + 1, x + size - 1, y + size - 1, sh);

        int tw = font.m_92895_(label);
        // Centres the label horizontally by its measured width plus a 1-pixel nudge, and
        // vertically by treating glyphs as 8 pixels tall: 4 pixels down in a 16 box.
        gfx.m_280056_(font, label, x + (size - tw) / 2 + 1, y + (size - 8) / 2, fg, false);
    }
}
