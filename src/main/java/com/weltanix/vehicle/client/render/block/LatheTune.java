/*
 * Holds client-side tuning values for the lathe as mutable statics: the model offset, yaw and
 * scale, LED dimming, GUI layout numbers, and a transform row per lathe product. LatheRenderer
 * reads the model, LED and piece values on every draw, so changes show on the next frame.
 * registerTunables binds every value to a LiveTune key with its current value and a setter. It
 * relies on the static block having already filled piece.
 */
package com.weltanix.vehicle.client.render.block;

import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.client.util.LiveTune;

public final class LatheTune {

    private LatheTune() {}

    public static double geoX = -1.0;
    public static double geoY = 0.0;
    public static double geoZ = -1.0;
    public static double geoYaw = 180.0;
    public static double geoScale = 1.0;

    /**
     * Colour multiplier for unlit LED bones: 1.0 leaves their colour unchanged and 0 makes it
     * black.
     */
    public static double ledDark = 0.28;

    /**
     * GUI layout positions and sizes, registered below under lathe.gui keys.
     */
    public static double inputX = 151;  public static double inputY = 8;
    public static double outputX = 151; public static double outputY = 32;
    public static double scrapX = 151;  public static double scrapY = 50;
    public static double carouselY = 12;

    public static double itemX = 73, itemY = 50, itemScale = 3.3, itemSpin = 2;
    public static double invX = 8, invY = 84, hotbarY = 142;
    public static double btnX = 98, btnY = 60, btnW = 45, btnH = 16;

    public static double energyX = 8, energyY = 28, energyW = 10, energyH = 40;

    // [px, py, pz, rotXdeg, rotYdeg, rotZdeg, scale]
    public static final double[][] piece = new double[LatheProduct.values().length][];
    /**
     * Returns the row for an ordinal, or row 0 for any out-of-range value such as -1, so callers
     * never index outside the table.
     */
    public static double[] pieceFor(int ordinal) {
        return (ordinal >= 0 && ordinal < piece.length) ? piece[ordinal] : piece[0];
    }

    static {
        // Every product first gets a neutral row with scale 0.3. The lines below override only the
        // products listed, so a new product renders with the default until it is given its own
        // row.
        for (int i = 0; i < piece.length; i++) piece[i] = new double[]{0, 0, 0, 0, 0, 0, 0.3};
        piece[LatheProduct.PISTON.ordinal()]          = new double[]{-0.055, 1.13, -0.3, 0, 0,  90, 0.5};
        piece[LatheProduct.MOTOR_BLOCK_1.ordinal()]   = new double[]{-0.18,  1.25, -0.31, 0, 90,  0, 0.25};
        piece[LatheProduct.MOTOR_BLOCK_2.ordinal()]   = new double[]{-0.1,   1.25, -0.31, 0, 90,  0, 0.25};
        piece[LatheProduct.MOTOR_BLOCK_4.ordinal()]   = new double[]{0.01,    1.2, -0.32, 0, 0,  0, 0.5};
        piece[LatheProduct.MOTOR_BLOCK_6.ordinal()]   = new double[]{0.07,    1.2, -0.32, 0, 0,  0, 0.5};
        piece[LatheProduct.MOTOR_BLOCK_8.ordinal()]   = new double[]{-0.05, 1.125, -0.4, 270, 90, 0, 1.2};
        piece[LatheProduct.MOTOR_BLOCK_12.ordinal()]  = new double[]{0.07,    1.2, -0.32, 0, 0,  0, 0.5};
    }

    /**
     * Each call passes the current value as the initial one, along with a setter that writes the
     * static back.
     */
    public static void registerTunables() {
        LiveTune.register("lathe.geo.x", geoX, v -> geoX = v);
        LiveTune.register("lathe.geo.y", geoY, v -> geoY = v);
        LiveTune.register("lathe.geo.z", geoZ, v -> geoZ = v);
        LiveTune.register("lathe.geo.yaw", geoYaw, v -> geoYaw = v);
        LiveTune.register("lathe.geo.scale", geoScale, v -> geoScale = v);
        LiveTune.register("lathe.led.dark", ledDark, v -> ledDark = v);
        LiveTune.register("lathe.gui.input.x", inputX, v -> inputX = v);
        LiveTune.register("lathe.gui.input.y", inputY, v -> inputY = v);
        LiveTune.register("lathe.gui.output.x", outputX, v -> outputX = v);
        LiveTune.register("lathe.gui.output.y", outputY, v -> outputY = v);
        LiveTune.register("lathe.gui.scrap.x", scrapX, v -> scrapX = v);
        LiveTune.register("lathe.gui.scrap.y", scrapY, v -> scrapY = v);
        LiveTune.register("lathe.gui.carousel.y", carouselY, v -> carouselY = v);
        LiveTune.register("lathe.gui.item.x", itemX, v -> itemX = v);
        LiveTune.register("lathe.gui.item.y", itemY, v -> itemY = v);
        LiveTune.register("lathe.gui.item.scale", itemScale, v -> itemScale = v);
        LiveTune.register("lathe.gui.item.spin", itemSpin, v -> itemSpin = v);
        LiveTune.register("lathe.gui.inv.x", invX, v -> invX = v);
        LiveTune.register("lathe.gui.inv.y", invY, v -> invY = v);
        LiveTune.register("lathe.gui.hotbar.y", hotbarY, v -> hotbarY = v);
        LiveTune.register("lathe.gui.btn.x", btnX, v -> btnX = v);
        LiveTune.register("lathe.gui.btn.y", btnY, v -> btnY = v);
        LiveTune.register("lathe.gui.btn.w", btnW, v -> btnW = v);
        LiveTune.register("lathe.gui.btn.h", btnH, v -> btnH = v);
        LiveTune.register("lathe.gui.energy.x", energyX, v -> energyX = v);
        LiveTune.register("lathe.gui.energy.y", energyY, v -> energyY = v);
        LiveTune.register("lathe.gui.energy.w", energyW, v -> energyW = v);
        LiveTune.register("lathe.gui.energy.h", energyH, v -> energyH = v);
        // Per-product keys come from the lowercase enum name, so PISTON gives lathe.piece.piston.x
        // through lathe.piece.piston.scale. The setters capture idx and write into the existing
        // row in place, so the renderer picks up the new value.
        for (LatheProduct pc : LatheProduct.values()) {
            final int idx = pc.ordinal();
            String k = "lathe.piece." + pc.name().toLowerCase();
            LiveTune.register(k + ".x", piece[idx][0], v -> piece[idx][0] = v);
            LiveTune.register(k + ".y", piece[idx][1], v -> piece[idx][1] = v);
            LiveTune.register(k + ".z", piece[idx][2], v -> piece[idx][2] = v);
            LiveTune.register(k + ".rotx", piece[idx][3], v -> piece[idx][3] = v);
            LiveTune.register(k + ".roty", piece[idx][4], v -> piece[idx][4] = v);
            LiveTune.register(k + ".rotz", piece[idx][5], v -> piece[idx][5] = v);
            LiveTune.register(k + ".scale", piece[idx][6], v -> piece[idx][6] = v);
        }
    }
}
