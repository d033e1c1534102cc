/*
 * Keeps a registry of named setters for client-side globals and, while debug mode is on, re-reads
 * one key=value text file whenever its modification time changes. Each parsed number is pushed
 * through the setter registered under its key. Registration is lazy: the first END client tick in
 * debug mode calls bootstrap, which asks each tuning class and renderer to register its keys, and
 * register applies each default at once. Polling runs every tenth tick and needs a loaded level. A
 * missing file is replaced by a comment-only template, and I/O or setter failures are swallowed
 * until the file changes again.
 */
package com.weltanix.vehicle.client.util;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.VehicleSupport;
import com.weltanix.vehicle.client.handler.FluidNozzleHandler;
import com.weltanix.vehicle.client.jei.RefineryJeiTune;
import com.weltanix.vehicle.client.jei.VehicleJeiTune;
import com.weltanix.vehicle.client.particle.DownwashTune;
import com.weltanix.vehicle.client.render.AbstractGeckoMotorcycleRenderer;
import com.weltanix.vehicle.client.render.FuelHoseRenderer;
import com.weltanix.vehicle.client.render.MarinaLeashRenderer;
import com.weltanix.vehicle.client.render.block.EngineHoistTune;
import com.weltanix.vehicle.client.render.block.LatheTune;
import com.weltanix.vehicle.client.render.block.TireStackTune;
import com.weltanix.vehicle.client.render.block.VehicleLiftRenderer;
import com.weltanix.vehicle.client.render.blockentity.FluidStationRenderer;
import com.weltanix.vehicle.client.render.blockentity.FuelingStationRenderer;
import com.weltanix.vehicle.client.render.blockentity.GeneratorRenderer;
import com.weltanix.vehicle.client.render.vehicle.HelicopterRenderer;
import com.weltanix.vehicle.client.render.vehicle.HelicopterTune;
import com.weltanix.vehicle.client.render.vehicle.JeepRenderer;
import com.weltanix.vehicle.client.render.vehicle.NavTrailerRenderer;
import com.weltanix.vehicle.client.render.vehicle.NavasakiRenderer;
import com.weltanix.vehicle.client.render.vehicle.RarleyNavidsonRenderer;
import com.weltanix.vehicle.client.render.vehicle.RatRodRenderer;
import com.weltanix.vehicle.client.render.vehicle.TruckRenderer;
import com.weltanix.vehicle.client.render.vehicle.UltralightRenderer;
import com.weltanix.vehicle.client.screen.FluidStationScreen;
import com.weltanix.vehicle.client.screen.RefineryScreen;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hot-reload central for debug LIVE tuning.
 *
 * <p>Each client renderer/HUD registers its tunable globals HERE via
 * {@link #register}. While in a world with debug mode on, it checks the
 * SINGLE {@code .minecraft/live_tune.txt} every 10 client ticks and, if
 * the file was touched, applies every line whose key is registered. To
 * tune something in real time, add ONE line to {@link #bootstrap}.
 *
 * <p>If {@code live_tune.txt} is missing, a template is created.
 * Unregistered keys are ignored.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "navsmotorsinc")
public final class LiveTune {
    private LiveTune() {}

    /** Applies a value to the tunable global. */
    public interface Setter { void set(double value); }

    /**
     * Kept in registration order. Registering a key a second time replaces its setter and applies
     * the new default, so the later registration wins.
     */
    private static final Map<String, Setter> SETTERS = new LinkedHashMap<>();
    /** LIVE values of the tuned vars (key -> value). */
    private static final Map<String, Double> VALUES = new LinkedHashMap<>();
    private static boolean bootstrapped;
    private static File file;
    /**
     * -1 is a sentinel that differs from any ordinary file timestamp, so the first check of an
     * existing file applies it.
     */
    private static long lastModified = -1L;
    private static int counter;

    /** Registers a tunable var and immediately applies its current value. */
    public static void register(String key, double def, Setter setter) {
        SETTERS.put(key, setter);
        VALUES.put(key, def);
        // The default is applied here, so the global equals def as soon as its key is registered,
        // even if live_tune.txt never mentions it.
        setter.set(def);
    }

    /**
     * Runs at most once while the class is loaded. The order only matters where two classes
     * register the same key, in which case the later call overrides the earlier one.
     */
    private static void bootstrap() {
        FuelHoseRenderer.registerTunables();
        MarinaLeashRenderer.registerTunables();
        FuelingStationRenderer.registerTunables();
        VehicleLiftRenderer.registerTunables();
        DownwashTune.registerTunables();
        HelicopterTune.registerTunables();
        HelicopterRenderer.registerTunables();
        EngineHoistTune.registerTunables();
        LatheTune.registerTunables();
        TireStackTune.registerTunables();
        VehicleJeiTune.registerTunables();
        RefineryJeiTune.registerTunables();
        ExhaustTune.registerTunables();
        VehicleSupport.registerGearTunables();
        ContactBoxTune.registerTunables();
        HandbrakeTune.registerTunables();
        CrashTune.registerTunables();
        TrailerBoxTune.registerTunables();
        LiftPreviewTune.registerTunables();
        BackhoeDigTune.registerTunables();
        RatRodRenderer.registerTunables();
        UltralightRenderer.registerTunables();
        AbstractGeckoMotorcycleRenderer.registerTunables();
        VehicleLightsTune.registerTunables();
        FluidStationRenderer.registerTunables();
        NavTrailerRenderer.registerTunables();
        FluidNozzleHandler.registerTunables();
        FluidStationScreen.registerTunables();
        RefineryScreen.registerTunables();
        GeneratorRenderer.registerTunables();
        SteeringWheelTune.registerTunables();
        TruckRenderer.registerTunables();
        JeepRenderer.registerTunables();
        RarleyNavidsonRenderer.registerTunables();
        NavasakiRenderer.registerTunables();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires for both START and END; keeping only END counts each game tick
        // once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(Boolean) NavConfig.CLIENT.debugMode.get()) return;
        if (!bootstrapped) { bootstrap(); bootstrapped = true; }

        // At the normal 20 ticks per second, ten ticks is about half a second between checks.
        if (++counter < 10) return;          // ~0.5s
        counter = 0;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || SETTERS.isEmpty()) return;
        if (file == null) file = new File(mc.f_91069_, "live_tune.txt");

        try {
            if (!file.exists()) {
                writeTemplate();
                // Recording the template's timestamp keeps it from being parsed on the next check;
                // it holds only comment lines anyway.
                lastModified = file.lastModified();
                return;
            }
            long mod = file.lastModified();
            if (mod == lastModified) return;
            // The timestamp is stored before reading, so a file that fails to read or apply is not
            // retried until it is modified again.
            lastModified = mod;

            // The whole file is re-applied on each change, not just the edited lines. n counts
            // only lines whose key is registered and whose value parsed.
            int n = apply(Files.readAllLines(file.toPath()));
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§a[live_tune] " + n + " valores aplicados"), true);
            }
        } catch (Exception ignored) {
            // file malformed/locked — try again on the next change
        }
    }

    /** Applies key=value lines; returns the number applied. */
    private static int apply(List<String> lines) {
        int n = 0;
        for (String raw : lines) {
            // Lines are trimmed first, so spaces before # still mark a comment. The split is at
            // the first '=' and both sides are trimmed: '  crash.min_speed = 3.5 ' sets
            // crash.min_speed to 3.5. A line with no '=', or with an unregistered key, is skipped.
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).trim();
            Setter setter = SETTERS.get(key);
            if (setter == null) continue;
            try {
                double v = Double.parseDouble(line.substring(eq + 1).trim());
                // The setter runs before VALUES is updated. A runtime exception other than
                // NumberFormatException thrown by a setter ends the loop and is caught in
                // onClientTick, so later lines are not applied.
                setter.set(v);
                VALUES.put(key, v);
                n++;
            } catch (NumberFormatException ignored) {
                // malformed line — skip, keep going
            }
        }
        return n;
    }

    private static void writeTemplate() throws Exception {
        // Creates the file with two comment lines only, so applying it sets nothing.
        Files.writeString(file.toPath(),
                "# Tunagem ao vivo (DEBUG). So contem o que estamos tunando AGORA.\n"
                + "# Edite um valor, salve, veja no jogo em ~0,5s. 'chave=valor'; # = comentario.\n");
    }
}
