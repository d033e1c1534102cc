/*
 * Holds the refinery JEI layout as public static pixel values that RefineryCategory reads and
 * casts to int. registerTunables hands each field's current value and a setter to LiveTune, so
 * live edits write straight back into these fields. width and height are read only when the
 * category is constructed, so later edits to them do not resize an existing background. The
 * positions are read on each setRecipe or draw call.
 */
package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.client.util.LiveTune;

/**
 * Live-tunable layout for the JEI Refinery recipe category.
 */
public final class RefineryJeiTune {

    private RefineryJeiTune() {}

    /**
     * Defaults keep the parts apart. Output tanks start at outX + i*outStep = 65, 87 and 109; with
     * tankW 12 the last one ends at 121, before the rubber slot at 126.
     */
    public static double width    = 150;
    public static double height   = 60;
    public static double crudeX   = 6,   crudeY   = 14;
    public static double tankW    = 12,  tankH    = 34;
    public static double outX     = 65,  outY     = 14;
    public static double outStep  = 22;
    public static double rubberX  = 126, rubberY  = 38;
    public static double arrowX   = 26,  arrowY   = 22;
    public static double feX      = 24,  feY      = 2;
    public static double timeX    = 24,  timeY    = 50;

    /**
     * Each of the seventeen fields is registered under its own "jei.refinery." key, with its
     * current value as the starting value.
     */
    public static void registerTunables() {
        LiveTune.register("jei.refinery.width",   width,   v -> width   = v);
        LiveTune.register("jei.refinery.height",  height,  v -> height  = v);
        LiveTune.register("jei.refinery.crude_x", crudeX,  v -> crudeX  = v);
        LiveTune.register("jei.refinery.crude_y", crudeY,  v -> crudeY  = v);
        LiveTune.register("jei.refinery.tank_w",  tankW,   v -> tankW   = v);
        LiveTune.register("jei.refinery.tank_h",  tankH,   v -> tankH   = v);
        LiveTune.register("jei.refinery.out_x",   outX,    v -> outX    = v);
        LiveTune.register("jei.refinery.out_y",   outY,    v -> outY    = v);
        LiveTune.register("jei.refinery.out_step", outStep, v -> outStep = v);
        LiveTune.register("jei.refinery.rubber_x", rubberX, v -> rubberX = v);
        LiveTune.register("jei.refinery.rubber_y", rubberY, v -> rubberY = v);
        LiveTune.register("jei.refinery.arrow_x",  arrowX,  v -> arrowX  = v);
        LiveTune.register("jei.refinery.arrow_y",  arrowY,  v -> arrowY  = v);
        LiveTune.register("jei.refinery.fe_x",     feX,     v -> feX     = v);
        LiveTune.register("jei.refinery.fe_y",     feY,     v -> feY     = v);
        LiveTune.register("jei.refinery.time_x",   timeX,   v -> timeX   = v);
        LiveTune.register("jei.refinery.time_y",   timeY,   v -> timeY   = v);
    }
}
