package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.client.util.LiveTune;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Per-vehicle JEI preview placement, stored as {tilt, fit, x, y, scale}.
 * <ul>
 *   <li>{@code tilt} — GUI pitch-down in degrees.</li>
 *   <li>{@code fit}  — pixel size the model's largest dimension is normalised to.</li>
 *   <li>{@code x}/{@code y} — centre of the model in the GUI.</li>
 *   <li>{@code scale} — multiplies the fitted size.</li>
 * </ul>
 * Every value can be adjusted live through {@link LiveTune}.
 */
public final class VehicleJeiTune {

    private VehicleJeiTune() {}

    public static final double TILT = 30;   // default GUI pitch-down
    public static final double FIT  = 38;   // default fitted size
    public static final double X    = 120;  // default centre x
    public static final double Y    = 50;   // default centre y
    public static final double SCALE = 1;   // default size multiplier

    // Indices into the per-vehicle arrays.
    public static final int TILT_I = 0;
    public static final int FIT_I = 1;
    public static final int X_I = 2;
    public static final int Y_I = 3;
    public static final int SCALE_I = 4;

    /** @return {tilt, fit, x, y, scale} for a vehicle id (its path), else a fresh copy of the defaults. */
    public static double[] forVehicle(ResourceLocation id) {
        // Looked up by path only, so ids with the same path in different namespaces share one
        // entry.
        double[] t = BY_VEHICLE.get(id.m_135815_());
        // Stored arrays are returned as they are, so live-tuned values reach the next draw; the
        // default array is new on each call.
        return t != null ? t : new double[]{TILT, FIT, X, Y, SCALE};
    }

    /**
     * Live-tune hook: registers every per-vehicle value under {@code jei.vehicle.<id>.<field>}.
     */
    public static void registerTunables() {
        for (Map.Entry<String, double[]> e : BY_VEHICLE.entrySet()) {
            double[] t = e.getValue();
            String k = "jei.vehicle." + e.getKey();
            // Each setter writes into the same array forVehicle returns. Ids without an entry get
            // no tunables.
            LiveTune.register(k + ".tilt", t[0], v -> t[0] = v);
            LiveTune.register(k + ".fit", t[1], v -> t[1] = v);
            LiveTune.register(k + ".x", t[2], v -> t[2] = v);
            LiveTune.register(k + ".y", t[3], v -> t[3] = v);
            LiveTune.register(k + ".scale", t[4], v -> t[4] = v);
        }
    }

    /**
     * Insertion order keeps the tunables registered in the listed order.
     */
    private static final Map<String, double[]> BY_VEHICLE = new LinkedHashMap<>();
    static {
        // Defaults for every vehicle, then per-vehicle overrides.
        //          id              tilt  fit  x    y  scale
        for (String v : new String[]{"jeep","rat_rod","truck","backhoe","tornado",
                "navasaki","rarley_navidson","ultralight","helicopter",
                "motor_boat","steam_boat"}) {
            BY_VEHICLE.put(v, new double[]{30, FIT, 120, 50,   SCALE});
        }
        set("jeep", 2, 110);
        set("jeep", 3, 60);
        set("rat_rod", 2, 110);
        set("truck", 2, 110);
        set("truck", 4, 0.5);
        set("backhoe", 4, 0.8);
        set("helicopter", 2, 115); set("helicopter", 3, 60); set("helicopter", 4, 0.5);
        set("steam_boat", 3, 70);
        // Trailers keep separate entries so each can be tuned independently.
        BY_VEHICLE.put("nav_trailer",    new double[]{30, FIT,    114, 55, 0.39});
        // Scale 0.39 on fit 38 brings the largest dimension to about 14.8 px.
        BY_VEHICLE.put("liquid_trailer", new double[]{30, FIT,    115, 50, 0.39});
    }

    /**
     * Only for ids already put by the loop above, or get returns null. idx follows
     * TILT_I..SCALE_I, so the jeep ends as {30, 38, 110, 60, 1}.
     */
    private static void set(String id, int idx, double val) {
        double[] t = BY_VEHICLE.get(id);
        t[idx] = val;
    }
}
