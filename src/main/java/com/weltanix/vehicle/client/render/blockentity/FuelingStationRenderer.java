package com.weltanix.vehicle.client.render.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.block.FuelingStationBlock;
import com.weltanix.vehicle.block.entity.FuelingStationBlockEntity;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.FuelHoseRenderer;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.util.CollisionUtil;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class FuelingStationRenderer implements BlockEntityRenderer<FuelingStationBlockEntity> {

    /** Conversion factor from mB to L */
    public static double LITRES_PER_MB = 0.001D;

    // --- Fuel display, live-tunable ---------------------------------------------------------
    // These are registered as live knobs so every value can be adjusted by eye without a
    // recompile. Defaults are the current hand-tuned fit.
    /** Plane (in the yaw-0 local frame) + scale. */
    public static double DISPLAY_X = 0.2437D, DISPLAY_Y = 0.5D, DISPLAY_Z = 0.5D;
    public static double DISPLAY_SCALE = 0.012D;
    public static double DISPLAY_YAW = 270.D;
    /** Raise off the face so the segments never z-fight the body. */
    public static double DISPLAY_STANDOFF = 0.004D;
    /** Seven-segment geometry, in px units of the scaled display frame. */
    public static double DIGIT_W = 4.0D, DIGIT_H = 7.0D, SEG_THICK = 0.9D, DIGIT_GAP = 1.6D;
    /** Fuel-name line: its own vertical + its own scale. The name is Minecraft chat text
     *  (arbitrary length/case), so it can't be seven-segment. */
    public static double NAME_Y = 0.67D, NAME_SCALE = 0.009D;
    /** Shared LCD colour (0-255). Re-grade the readouts + progress bar together here. */
    public static double COLOR_R = 255.0D, COLOR_G = 176.0D, COLOR_B = 0.0D;
    /** Progress bar, in the display's px frame: total width {@link #BAR_W}, height
     *  {@link #BAR_H}, filled from the left. The bar gets its OWN vertical ({@link #BAR_Y});
     *  X/Z, yaw, standoff and scale are shared with the digital readout. */
    public static double BAR_Y = 0.425D;
    public static double BAR_W = 24.0D, BAR_H = 4.0D, BAR_BORDER = 0.7D, BAR_GAP = 0.8D;
    public static double BAR_SEGMENTS = 10.0D;

    /** Register the tunables with the live-tune registry. */
    public static void registerTunables() {
        LiveTune.register("display.x", DISPLAY_X, v -> DISPLAY_X = v);
        LiveTune.register("display.y", DISPLAY_Y, v -> DISPLAY_Y = v);
        LiveTune.register("display.z", DISPLAY_Z, v -> DISPLAY_Z = v);
        LiveTune.register("display.scale", DISPLAY_SCALE, v -> DISPLAY_SCALE = v);
        LiveTune.register("display.yaw", DISPLAY_YAW, v -> DISPLAY_YAW = v);
        LiveTune.register("display.standoff", DISPLAY_STANDOFF, v -> DISPLAY_STANDOFF = v);
        LiveTune.register("display.digit_w", DIGIT_W, v -> DIGIT_W = v);
        LiveTune.register("display.digit_h", DIGIT_H, v -> DIGIT_H = v);
        LiveTune.register("display.seg_thick", SEG_THICK, v -> SEG_THICK = v);
        LiveTune.register("display.digit_gap", DIGIT_GAP, v -> DIGIT_GAP = v);
        LiveTune.register("display.name_y", NAME_Y, v -> NAME_Y = v);
        LiveTune.register("display.name_scale", NAME_SCALE, v -> NAME_SCALE = v);
        LiveTune.register("display.color_r", COLOR_R, v -> COLOR_R = v);
        LiveTune.register("display.color_g", COLOR_G, v -> COLOR_G = v);
        LiveTune.register("display.color_b", COLOR_B, v -> COLOR_B = v);
        LiveTune.register("display.bar_y", BAR_Y, v -> BAR_Y = v);
        LiveTune.register("display.bar_w", BAR_W, v -> BAR_W = v);
        LiveTune.register("display.bar_h", BAR_H, v -> BAR_H = v);
        LiveTune.register("display.bar_border", BAR_BORDER, v -> BAR_BORDER = v);
        LiveTune.register("display.bar_gap", BAR_GAP, v -> BAR_GAP = v);
        LiveTune.register("display.bar_segments", BAR_SEGMENTS, v -> BAR_SEGMENTS = v);
    }

    private final Font font;

    public FuelingStationRenderer(BlockEntityRendererProvider.Context ctx) {
        this.font = ctx.m_173586_();
    }

    @Override
    public void m_6922_(@NotNull FuelingStationBlockEntity station, float partialTicks, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Only the top half of the gas pump carries the nozzle, hose and display.
        BlockState state = station.m_58900_();
        // Nothing is drawn unless the block is the gas pump.
        if (state.m_60734_() != NavBlocks.GAS_PUMP.get()) return;
        boolean isTop = state.m_61143_(FuelingStationBlock.TOP);
        // The bottom half draws nothing.
        if (!isTop) return;

        Direction facing = state.m_61143_(FuelingStationBlock.DIRECTION);

        var vehicle = station.getAttachedVehicle();
        if (vehicle != null) {
            // Hose runs to the vehicle's fuel port, or to the vehicle's position if it has none.
            var portPos = vehicle.getFuelPortWorldPos();
            FuelHoseRenderer.enqueueToPoint(station.m_58899_(), facing,
                    portPos != null ? portPos : vehicle.m_20182_());
        } else if (station.fuelTarget() != null) {
            // Hose runs to the current fuel target.
            FuelHoseRenderer.enqueue(station.m_58899_(), facing, station.fuelTarget());
        } else {
            // Rest pose: the nozzle hangs in its holster.
            double[] s = CollisionUtil.normalizeSpin(facing, 0.29, 1.06, 0.29, 1.06);
            // Pushed and popped around the nozzle alone, so its transforms never reach the display
            // drawn below.
            poseStack.m_85836_();
            poseStack.m_85837_(s[0], 0.5D, s[1]);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(((float)facing.m_122416_()) * -90));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
            poseStack.m_85841_(0.8F, 0.8F, 0.8F);
            ModelRenderUtil.drawTintedModel(VehicleModelRegistry.NOZZLE.plainModel(),
                    ItemDisplayContext.NONE, false, poseStack, buffer,
                    -1, OverlayTexture.f_118083_, packedLight);
            poseStack.m_85849_();
            FuelHoseRenderer.enqueueRest(station.m_58899_(), facing);
        }
        // The readout and fuel name are drawn in every branch above. Only the bar needs an
        // attached vehicle.
        drawDisplay(station, facing, poseStack, buffer);
        drawFuelName(station, facing, poseStack, buffer);
        // Progress bar sits on the same panel as the digital readout, just under the digits.
        // Only while fuelling, when it means something.
        if (vehicle != null) {
            float cap = vehicle.chargeCapacity();
            // A zero or negative capacity reads as empty instead of dividing by zero.
            float charge = cap > 0.0F ? vehicle.chargeLeft() / cap : 0.0F;
            drawFuelBar(facing, poseStack, buffer, charge);
        }
    }

    // ────────────────────────────────────────────────────────────────────────────────────────
    // Fuel progress bar: a framed LCD instrument on the pump face. A thin housing frames up to
    // BAR_SEGMENTS cells that light up in proportion to the vehicle's charge.
    //
    // The whole bar is ONE vertex strip (see LcdStrip.rect). Plane + offsets are the DISPLAY
    // knobs; the look is BAR_*.
    // ────────────────────────────────────────────────────────────────────────────────────────

    private void drawFuelBar(Direction facing, PoseStack poseStack, MultiBufferSource buffer, float charge) {
        poseStack.m_85836_();
        // Same yaw-0 frame + the digit plaque's yaw, but its OWN vertical (BAR_Y).
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F * (facing.m_122416_() + 1)));
        poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
        poseStack.m_85837_(DISPLAY_X, BAR_Y, DISPLAY_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) DISPLAY_YAW));
        poseStack.m_85837_(0.0D, 0.0D, DISPLAY_STANDOFF);
        poseStack.m_85841_((float) DISPLAY_SCALE, (float) DISPLAY_SCALE, (float) DISPLAY_SCALE);

        LcdStrip strip = new LcdStrip(buffer.m_6299_(RenderType.m_110475_()),
                poseStack.m_85850_().m_252922_(),
                (float) (COLOR_R / 255.0D), (float) (COLOR_G / 255.0D), (float) (COLOR_B / 255.0D));

        float w = (float) BAR_W, h = (float) BAR_H, bd = (float) BAR_BORDER, gap = (float) BAR_GAP;
        float x0 = -w / 2.0F, x1 = w / 2.0F;

        // Housing frame: bottom + top bars, then the side rails spanning the gap between them.
        strip.rect(x0, 0.0F, x1, bd);
        strip.rect(x0, h - bd, x1, h);
        // The rails run only between the top and bottom bars, so the frame corners aren't drawn
        // twice.
        strip.rect(x0, bd, x0 + bd, h - bd);
        strip.rect(x1 - bd, bd, x1, h - bd);

        // Cells: fixed slot pitch so the bar OUTLINE never moves; only the lit count changes.
        int n = Math.max(1, (int) Math.round(BAR_SEGMENTS));
        float ix0 = x0 + bd + gap, ix1 = x1 - bd - gap;
        float iy0 = bd + gap, iy1 = h - bd - gap;
        // The inner width minus the n-1 gaps is shared equally. With the defaults the inner span
        // is 21; subtracting 9 gaps of 0.8 leaves 13.8, so each cell is 1.38 wide.
        float cellW = ((ix1 - ix0) - gap * (n - 1)) / n;
        // Clamped to 0..n so a charge outside 0..1 can't over-draw or go negative. Example: a
        // charge of 0.46 with 10 cells rounds to 5 lit.
        int filled = Math.max(0, Math.min(n, Math.round(charge * n)));
        for (int i = 0; i < filled; i++) {
            float cx = ix0 + i * (cellW + gap);
            strip.rect(cx, iy0, cx + cellW, iy1);
        }
        poseStack.m_85849_();
        // Flush the strip so later geometry in the same RenderType starts a fresh strip.
        flushLcd(buffer);
    }

    // ────────────────────────────────────────────────────────────────────────────────────────
    // Fuel-name line (Minecraft chat text): the loaded fluid's display name in the LCD colour,
    // one line above the seven-segment digits. Nothing at all when the tank is empty —
    // an empty station has no fuel TO name.
    // ────────────────────────────────────────────────────────────────────────────────────────

    private void drawFuelName(FuelingStationBlockEntity station, Direction facing,
                              PoseStack poseStack, MultiBufferSource buffer) {
        var tank = station.getTank();
        if (tank == null || tank.isEmpty()) return;
        Component name = tank.getFluid().getDisplayName();

        poseStack.m_85836_();
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F * (facing.m_122416_() + 1)));
        poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
        poseStack.m_85837_(DISPLAY_X, NAME_Y, DISPLAY_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) DISPLAY_YAW));
        poseStack.m_85837_(0.0D, 0.0D, DISPLAY_STANDOFF);
        // Text is drawn Y-down, so flip Y. Centered via the advance width.
        poseStack.m_85841_((float) NAME_SCALE, -(float) NAME_SCALE, (float) NAME_SCALE);
        // Each channel is truncated and masked to 8 bits, so a tuned value over 255 wraps inside
        // its own channel instead of spilling into the next.
        int rgb = ((int) COLOR_R & 255) << 16 | ((int) COLOR_G & 255) << 8 | ((int) COLOR_B & 255);
        float nameW = this.font.m_92852_(name);
        // No shadow and no background. The text uses the fixed light 0xF000F0 rather than
        // packedLight.
        this.font.m_272077_(name, -nameW / 2.0F, 0, rgb, false,
                poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        poseStack.m_85849_();
    }

    // --- Fuel level display: seven-segment LCD, live-tunable (see the field block above) ---

    /** Segment masks 0-9 (bit0=a top … bit6=g middle) — the classic seven-segment encoding. */
    private static final int[] DIGIT_MASK =
            {0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
             0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111};

    private void drawDisplay(FuelingStationBlockEntity station, Direction facing,
                             PoseStack poseStack, MultiBufferSource buffer) {
        var tank = station.getTank();
        if (tank == null) return;

        double litreLeft   = tank.getFluidAmount() * LITRES_PER_MB;
        double maxLitreLeft = tank.getCapacity()    * LITRES_PER_MB;

        // Zero-padded to as many integer digits as the capacity needs, plus one decimal.
        int intDigits = Math.max(1, (int) Math.floor(Math.log10(Math.max(maxLitreLeft, 1D))) + 1);
        // The width is intDigits plus the point and one decimal. Example: a 16000 mB tank holds 16
        // L, giving 2 integer digits and width 4, so 5.2 L shows as "05.2". An amount above
        // capacity simply adds digits.
        String text = String.format(Locale.ROOT, "%0" + (intDigits + 2) + ".1f", litreLeft);

        poseStack.m_85836_();
        // Pivot about the block centre so the plaque spins in place…
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        // This is the same pivot rotation as the bar, the name line and the tank renderer, so all
        // panels turn together with the facing.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F * (facing.m_122416_() + 1)));
        poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
        // …then place it on the face, then yaw the glyphs in the plane to match the model.
        poseStack.m_85837_(DISPLAY_X, DISPLAY_Y, DISPLAY_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) DISPLAY_YAW));
        poseStack.m_85837_(0.0D, 0.0D, DISPLAY_STANDOFF);
        poseStack.m_85841_((float) DISPLAY_SCALE, (float) DISPLAY_SCALE, (float) DISPLAY_SCALE);

        LcdStrip strip = new LcdStrip(buffer.m_6299_(RenderType.m_110475_()),
                poseStack.m_85850_().m_252922_(),
                (float) (COLOR_R / 255.0D), (float) (COLOR_G / 255.0D), (float) (COLOR_B / 255.0D));

        float cell = (float) (DIGIT_W + DIGIT_GAP);
        // Total width is one cell per character minus the trailing gap, halved to centre on the
        // plaque. With the defaults, 4 chars x 5.6 - 1.6 = 20.8, so drawing starts at -10.4.
        float x = -((text.length() * cell) - (float) DIGIT_GAP) / 2.0F;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '.') {
                // Dot: a square pip resting on the baseline.
                strip.rect(x, 0.0F, x + (float) SEG_THICK, (float) SEG_THICK);
            } else {
                // The table is indexed by ch - '0', so only the characters '0' to '9' map into it.
                drawDigit(strip, x, DIGIT_MASK[ch - '0']);
            }
            x += cell;
        }
        poseStack.m_85849_();
        // Each LcdStrip starts with no bridge. Without this flush, the next strip's first quad
        // could be joined to this one's last vertex by stray triangles. Other buffer sources are
        // left unflushed.
        flushLcd(buffer);
    }

    /** The seven-segment tube in px units [0..DIGIT_W] x [0..DIGIT_H], as one vertex strip. */
    private void drawDigit(LcdStrip strip, float ox, int mask) {
        float w = (float) DIGIT_W, h = (float) DIGIT_H, t = (float) SEG_THICK;
        // midLo/midHi centre the g segment: with h 7 and t 0.9 it spans 3.05 to 3.95. The vertical
        // segments stop at these bounds and at t or h - t, so no two segments overlap.
        float midLo = (h - t) / 2.0F, midHi = (h + t) / 2.0F;
        if ((mask & (1 << 0)) != 0) strip.rect(ox + t, h - t, ox + w - t, h); // a: top
        if ((mask & (1 << 1)) != 0) strip.rect(ox + w - t, midHi, ox + w, h - t); // b: top right
        if ((mask & (1 << 2)) != 0) strip.rect(ox + w - t, t, ox + w, midLo); // c: bottom right
        if ((mask & (1 << 3)) != 0) strip.rect(ox + t, 0.0F, ox + w - t, t); // d: bottom
        if ((mask & (1 << 4)) != 0) strip.rect(ox, t, ox + t, midLo); // e: bottom left
        if ((mask & (1 << 5)) != 0) strip.rect(ox, midHi, ox + t, h - t); // f: top left
        if ((mask & (1 << 6)) != 0) strip.rect(ox + t, midLo, ox + w - t, midHi); // g: middle
    }

    /** Flush the LCD RenderType's buffer, if the buffer source supports it. */
    private static void flushLcd(MultiBufferSource buffer) {
        if (buffer instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109912_(RenderType.m_110475_());
        }
    }

    /**
     * Solid-colour rectangle emitter writing a single triangle strip. {@link #rect} bridges
     * consecutive rects with two degenerate vertices (previous last + next first) that
     * collapse into zero-area triangles, so a whole LCD is one continuous strip.
     */
    private static final class LcdStrip {
        private final VertexConsumer vc;
        private final Matrix4f m;
        private final float r, g, b;
        /**
         * False until the first rect, so the first quad is never bridged from an unset
         * lastX/lastY.
         */
        private boolean open;
        private float lastX, lastY;

        LcdStrip(VertexConsumer vc, Matrix4f m, float r, float g, float b) {
            this.vc = vc;
            this.m = m;
            this.r = r;
            this.g = g;
            this.b = b;
        }

        /**
         * Each rect emits its quad as x0y0, x1y0, x0y1, x1y1, the order a triangle strip needs for
         * two triangles. With the two bridge vertices, every later rect adds six vertices. That is
         * an even count, so each quad keeps the same winding.
         */
        void rect(float x0, float y0, float x1, float y1) {
            if (open) {
                vertex(lastX, lastY); // join: last of the previous rect …
                vertex(x0, y0);       // … repeated with the next rect's first
            }
            vertex(x0, y0);
            vertex(x1, y0);
            vertex(x0, y1);
            vertex(x1, y1); // the quad itself
            lastX = x1;
            lastY = y1;
            open = true;
        }

        private void vertex(float x, float y) {
            vc.m_252986_(m, x, y, 0.0F)
                    .m_85950_(this.r, this.g, this.b, 1.0F)
                    .m_85969_(15728880)
                    .m_5752_();
        }
    }
}
