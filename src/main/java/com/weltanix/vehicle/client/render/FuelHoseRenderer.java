/*
 * Draws fuel hoses in the world each frame from jobs queued by other client code. A caller adds a
 * Job through one of the enqueue methods. At the after-translucent-blocks stage, onRenderLevel
 * turns each job into camera-relative start and end points and builds a sagging or catenary-style
 * point curve with buildCurve. It draws that curve as a flat ribbon or a four-sided tube, then
 * flushes the buffers and clears the queue. The public static fields are tuning values read at
 * draw or enqueue time, and registerTunables links each one to LiveTune so it can be changed while
 * the game runs.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.util.LiveTune;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT)
public final class FuelHoseRenderer {
    private FuelHoseRenderer() {}

    /**
     * Pump-side hose anchor in block pixels (sixteenths of a block); it goes through anchor and so
     * turns with the pump's facing.
     */
    public static double PUMP_PX_X = 0.0, PUMP_PX_Y = 3.0, PUMP_PX_Z = 10.0;

    /**
     * Anchor for a resting nozzle, in the same pixel units; the rest branch of onRenderLevel ends
     * the hose here.
     */
    public static double REST_PX_X = -1.0, REST_PX_Y = -6.5, REST_PX_Z = 5.5;
    /**
     * Drop in blocks at the middle of a resting hose, and the slack that slackFor starts from when
     * the player stands at the pump.
     */
    public static double REST_SAG  = 0.75;

    /**
     * RGB in the 0 to 1 range, returned by hoseColour for hoses held by a player.
     */
    private static final float[] HOSE_RUBBER = {0.10f, 0.10f, 0.11f};

    // Hand-hold offset from the player's position (blocks), rotated by body yaw.
    public static double HAND_SIDE = 0.35;  // lateral
    public static double HAND_UP   = 0.80;   // height above the player's position
    public static double HAND_FWD  = 0.0;    // forward/back along body yaw
    // Nozzle connection point in model mesh units.
    public static double NZ_CONN_X = 0.0,  NZ_CONN_Y = -0.051,  NZ_CONN_Z = 0.460;

    // ── Nozzle standard display transform (mesh units) ──
    public static double NZ_SCALE     = 1.0;
    public static double NZ_DEF_X     = -2.0,  NZ_DEF_Y    = 1.89,  NZ_DEF_Z     = 0.0;
    public static double NZ_DEF_YAW   = 0.0,   NZ_DEF_PITCH = 0.0,  NZ_DEF_ROLL  = 0.0;
    public static double NZ_UP_X      = 0.0,   NZ_UP_Y     = 0.0,    NZ_UP_Z      = 0.0;
    public static double NZ_UP_YAW    = 0.0,   NZ_UP_PITCH = 0.0,  NZ_UP_ROLL   = 0.0;

    // ── Jerry-can standard display transform (mesh units) ──
    public static double CAN_X        = 0.0,   CAN_Y      = 0.0,    CAN_Z      = 4.0;
    public static double CAN_YAW      = 0.0,   CAN_PITCH   = 0.0,  CAN_ROLL   = 0.0;
    public static double CAN_SCALE    = 1.0;

    // ── Hose / hand-hold tuning ──────────────────────────────────────────────
    public static float  HOSE_W       = 0.029f;  // tube half-width in blocks
    /**
     * Colour for hoses that end at a fixed point or rest at the pump.
     */
    private static final float[] REST_COLOUR = {0.05f, 0.05f, 0.05f};
    /**
     * Number of straight pieces per hose; buildCurve emits SEGMENTS + 1 points, so a solid tube
     * gets 21 rings and 80 quads.
     */
    private static final int SEGMENTS = 20;
    /**
     * World up, crossed with the hose tangent in renderSolidTube to get a sideways axis.
     */
    private static final Vec3 UP_REF = new Vec3(0, 1, 0);

    /** Per-port position/rotation overrides for live positioning.
     *  Maps port name → double[7] {x, y, z, yaw, pitch, roll, scale}. */
    public static final java.util.Map<String, double[]> LIVE_OVERRIDES = new java.util.HashMap<>();

    /** Live-mode overrides for the bico item display slots (name → double[7]). */
    public static final java.util.Map<String, double[]> BICO_LIVE = new java.util.HashMap<>();

    /** Live-mode transform overrides (key → double[7]). */
    public static final java.util.Map<String, double[]> CAN_LIVE = new java.util.HashMap<>();

    /** Registers all hose/nozzle/can tunables with the LiveTune system. */
    public static void registerTunables() {
        // Each setter writes straight back to its static field, so later frames and enqueues pick
        // up the new value; the second argument is the value at registration.
        LiveTune.register("hose.pump_x", PUMP_PX_X, v -> PUMP_PX_X = v);
        LiveTune.register("hose.pump_y", PUMP_PX_Y, v -> PUMP_PX_Y = v);
        LiveTune.register("hose.pump_z", PUMP_PX_Z, v -> PUMP_PX_Z = v);
        LiveTune.register("hose.rest_x", REST_PX_X,  v -> REST_PX_X = v);
        LiveTune.register("hose.rest_y", REST_PX_Y,  v -> REST_PX_Y = v);
        LiveTune.register("hose.rest_z", REST_PX_Z,  v -> REST_PX_Z = v);
        LiveTune.register("hose.rest_sag", REST_SAG, v -> REST_SAG = v);
        LiveTune.register("hose.hand_side", HAND_SIDE, v -> HAND_SIDE = v);
        LiveTune.register("hose.hand_up",   HAND_UP,   v -> HAND_UP   = v);
        LiveTune.register("hose.hand_fwd",  HAND_FWD,  v -> HAND_FWD  = v);
        LiveTune.register("nozzle.conn.x",  NZ_CONN_X, v -> NZ_CONN_X = v);
        LiveTune.register("nozzle.conn.y",  NZ_CONN_Y, v -> NZ_CONN_Y = v);
        LiveTune.register("nozzle.conn.z",  NZ_CONN_Z, v -> NZ_CONN_Z = v);
        LiveTune.register("nozzle.def.x",   NZ_DEF_X,   v -> NZ_DEF_X   = v);
        LiveTune.register("nozzle.def.y",   NZ_DEF_Y,   v -> NZ_DEF_Y   = v);
        LiveTune.register("nozzle.def.z",   NZ_DEF_Z,   v -> NZ_DEF_Z   = v);
        LiveTune.register("nozzle.def.yaw", NZ_DEF_YAW,  v -> NZ_DEF_YAW  = v);
        LiveTune.register("nozzle.def.pitch", NZ_DEF_PITCH, v -> NZ_DEF_PITCH = v);
        LiveTune.register("nozzle.def.roll",  NZ_DEF_ROLL,  v -> NZ_DEF_ROLL  = v);
        LiveTune.register("nozzle.scale",     NZ_SCALE,   v -> NZ_SCALE   = v);
        LiveTune.register("nozzle.up.x",      NZ_UP_X,    v -> NZ_UP_X    = v);
        LiveTune.register("nozzle.up.y",      NZ_UP_Y,    v -> NZ_UP_Y    = v);
        LiveTune.register("nozzle.up.z",      NZ_UP_Z,    v -> NZ_UP_Z    = v);
        LiveTune.register("nozzle.up.yaw",    NZ_UP_YAW,  v -> NZ_UP_YAW  = v);
        LiveTune.register("nozzle.up.pitch",  NZ_UP_PITCH, v -> NZ_UP_PITCH = v);
        LiveTune.register("nozzle.up.roll",   NZ_UP_ROLL,  v -> NZ_UP_ROLL  = v);
        LiveTune.register("can.x",      CAN_X,    v -> CAN_X    = v);
        LiveTune.register("can.y",      CAN_Y,    v -> CAN_Y    = v);
        LiveTune.register("can.z",      CAN_Z,    v -> CAN_Z    = v);
        LiveTune.register("can.yaw",    CAN_YAW,  v -> CAN_YAW  = v);
        LiveTune.register("can.pitch",  CAN_PITCH, v -> CAN_PITCH = v);
        LiveTune.register("can.roll",   CAN_ROLL,  v -> CAN_ROLL  = v);
        LiveTune.register("can.scale",  CAN_SCALE, v -> CAN_SCALE = v);
        // The value is narrowed to float because HOSE_W is a float.
        LiveTune.register("hose.width", HOSE_W,    v -> HOSE_W    = (float) v);
    }

    /** Registers 7 live tunables for one bico item display slot (x, y, z, yaw, pitch, roll, scale). */
    private static void registerBicoOverride(String name, double x, double y, double z,
            double yaw, double pitch, double roll, double scale) {
        // The lambdas capture this one array, which is also the map value, so a LiveTune change
        // shows up in BICO_LIVE without another put; registering the same name again replaces the
        // map entry, while earlier setters keep writing to the old array.
        double[] vals = {x, y, z, yaw, pitch, roll, scale};
        BICO_LIVE.put(name, vals);
        LiveTune.register("bico." + name + ".x",     vals[0], v -> vals[0] = v);
        LiveTune.register("bico." + name + ".y",     vals[1], v -> vals[1] = v);
        LiveTune.register("bico." + name + ".z",     vals[2], v -> vals[2] = v);
        LiveTune.register("bico." + name + ".yaw",   vals[3], v -> vals[3] = v);
        LiveTune.register("bico." + name + ".pitch", vals[4], v -> vals[4] = v);
        LiveTune.register("bico." + name + ".roll",  vals[5], v -> vals[5] = v);
        LiveTune.register("bico." + name + ".scale", vals[6], v -> vals[6] = v);
    }

    /** Registers 7 live tunables for one vehicle port position override slot. */
    private static void registerVehicleOverride(String name) {
        // The slot starts as identity, with zero offset and rotation and scale 1; as with the bico
        // slots, the setters change the shared array held in LIVE_OVERRIDES.
        double[] vals = {0, 0, 0, 0, 0, 0, 1.0};
        LIVE_OVERRIDES.put(name, vals);
        LiveTune.register("port." + name + ".x",     vals[0], v -> vals[0] = v);
        LiveTune.register("port." + name + ".y",     vals[1], v -> vals[1] = v);
        LiveTune.register("port." + name + ".z",     vals[2], v -> vals[2] = v);
        LiveTune.register("port." + name + ".yaw",   vals[3], v -> vals[3] = v);
        LiveTune.register("port." + name + ".pitch", vals[4], v -> vals[4] = v);
        LiveTune.register("port." + name + ".roll",  vals[5], v -> vals[5] = v);
        LiveTune.register("port." + name + ".scale", vals[6], v -> vals[6] = v);
    }

    // ── Per-frame render job ──────────────────────────────────────────────────

    private record Job(BlockPos pumpPos, Direction facing,
                       @Nullable Player player,
                       @Nullable net.minecraft.world.phys.Vec3 endPoint,
                       @Nullable net.minecraft.world.phys.Vec3 startOverride,
                       float width) {}

    /**
     * Jobs queued since the last flush; onRenderLevel draws them and then clears them, so a hose
     * stays visible only while something enqueues it every frame. A job with an endPoint is drawn
     * to that point, else one with a player is drawn to the hand, else it is drawn to the rest
     * anchor; a non-null startOverride replaces the pump anchor.
     */
    private static final List<Job> PENDING = new ArrayList<>();

    /** Live-nozzle hose: nozzle end follows the player's hand. */
    public static void enqueue(BlockPos pumpPos, Direction facing, Player player) {
        // Width is copied from HOSE_W at enqueue time, so a width change applies from the next
        // enqueue.
        PENDING.add(new Job(pumpPos, facing, player, null, null, HOSE_W));
    }

    /** Nozzle resting at the pump port — full REST sag. */
    public static void enqueueRest(BlockPos pumpPos, Direction facing) {
        PENDING.add(new Job(pumpPos, facing, null, null, null, HOSE_W));
    }

    /** Live-nozzle hose: nozzle end follows an arbitrary world point. */
    public static void enqueueToPoint(BlockPos pumpPos, Direction facing,
                                      net.minecraft.world.phys.Vec3 worldPoint) {
        // An endPoint takes precedence over the player in onRenderLevel and is drawn in catenary
        // mode with no sag.
        PENDING.add(new Job(pumpPos, facing, null, worldPoint, null, HOSE_W));
    }

    /**
     * Custom-width hose from an arbitrary world start point to the player's hand.
     * No pump-port anchor is used for the start.
     */
    public static void enqueueFrom(BlockPos sourcePos, net.minecraft.world.phys.Vec3 worldStart,
                                   Player player, float width) {
        // NORTH never affects the start, because startOverride is set, and with a player and no
        // endPoint the rest branch is not reached; sourcePos still sets the light level and the
        // distance used for slack.
        PENDING.add(new Job(sourcePos, Direction.NORTH, player, null, worldStart, width));
    }

    /**
     * Fixed custom-width hose between two world points.
     */
    public static void enqueueFromToPoint(BlockPos sourcePos, net.minecraft.world.phys.Vec3 worldStart,
                                           net.minecraft.world.phys.Vec3 worldPoint, float width) {
        // Both ends are fixed, so the job takes the catenary branch, and sourcePos only sets the
        // light level.
        PENDING.add(new Job(sourcePos, Direction.NORTH, null, worldPoint, worldStart, width));
    }

    // ── Main render ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing happens only at this stage; other stages of the same event return at once and
        // leave the queue for it.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (PENDING.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.world.phys.Vec3 cam = event.getCamera().m_90583_();
        PoseStack stack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        float partial = event.getPartialTick();

        for (Job job : PENDING) {
            // Packed light at the pump block; with no level loaded it falls back to full
            // brightness 0xF000F0.
            int light = mc.f_91073_ != null
                    ? LevelRenderer.m_109541_(mc.f_91073_, job.pumpPos()) : 0xF000F0;

            // Points are made relative to the camera by subtracting its position, because no
            // camera translation is pushed on the pose stack here.
            Vec3 pump = (job.startOverride() != null
                    ? job.startOverride() : anchor(job.pumpPos(), job.facing(), PUMP_PX_X, PUMP_PX_Y, PUMP_PX_Z)).m_82546_(cam);

            List<Vec3> curve;
            float[] colour;

            if (job.endPoint() != null) {
                // Nozzle end follows the given world point.
                Vec3 tip = job.endPoint().m_82546_(cam);
                // Catenary mode with zero sag reaches the end height along a one-sided parabola
                // instead of dipping below the line.
                curve = buildCurve(pump, tip, 0.0, true);
                colour = REST_COLOUR;
            } else if (job.player() != null) {
                Vec3 hand = handPos(job.player(), partial).m_82546_(cam);
                // Slack shrinks as the player moves away from the pump, so the hose straightens
                // out near the distance limit.
                curve = buildCurve(pump, hand, slackFor(job.player(), job.pumpPos()), false);
                colour = hoseColour(job.player(), job.pumpPos());
            } else {
                Vec3 rest = anchor(job.pumpPos(), job.facing(), REST_PX_X, REST_PX_Y, REST_PX_Z).m_82546_(cam);
                curve = buildCurve(pump, rest, REST_SAG, false);
                colour = REST_COLOUR;
            }

            // Width comes from the job, not from HOSE_W, so custom-width hoses keep their own
            // size.
            renderTube(stack, buffers, curve, job.width(), colour, light);
        }

        // There is one flush after all jobs, and only then is the queue emptied; clearing earlier
        // would drop this frame's hoses.
        buffers.m_109911_();
        PENDING.clear();
    }

    // ── Vec3 helpers ──────────────────────────────────────────────────────────

    /** Converts a pixel offset through the facing-rotation to a world-space anchor. */
    public static Vec3 anchor(BlockPos pos, Direction facing, double pxX, double pxY, double pxZ) {
        // Pixels become blocks by dividing by 16, and the offset is then turned about the block's
        // XZ centre. The base is pos's centre moved back half a block in X and Z, which is its
        // minimum X/Z corner at mid height. Example: pixels (0, 3, 10) give (0, 0.1875, 0.625),
        // and one quarter turn makes that (0.375, 0.1875, 0.0).
        Vec3 local = rotateForFacing(new Vec3(pxX / 16.0, pxY / 16.0, pxZ / 16.0), facing);
        return pos.m_252807_().m_82520_(-0.5, 0, -0.5).m_82549_(local);
    }

    private static Vec3 handPos(Player p, float partial) {
        // Position and body yaw are interpolated by the partial tick so the hose end moves
        // smoothly between ticks.
        double px = Mth.m_14139_((double) partial, p.f_19854_, p.m_20185_());
        double py = Mth.m_14139_((double) partial, p.f_19855_, p.m_20186_());
        double pz = Mth.m_14139_((double) partial, p.f_19856_, p.m_20189_());
        float bodyYaw = Mth.m_14179_(partial, p.f_20884_, p.f_20883_);
        // The lateral sign follows the main arm: -HAND_SIDE for a right arm, +HAND_SIDE otherwise.
        double side = p.m_5737_() == HumanoidArm.RIGHT ? -HAND_SIDE : HAND_SIDE;
        // The (side, up, forward) offset is rotated about Y by minus the body yaw in radians, so
        // it turns with the body; at yaw 0 it is used as is.
        Vec3 off = new Vec3(side, HAND_UP, HAND_FWD)
                .m_82524_((float) Math.toRadians(-bodyYaw));
        return new Vec3(px, py, pz).m_82549_(off);
    }

    private static float[] hoseColour(Player player, BlockPos pumpPos) {
        return HOSE_RUBBER;
    }

    private static double slackFor(Player player, BlockPos pumpPos) {
        // Slack falls with the square of the fraction of the configured maximum distance, measured
        // from the player to the pump block's centre. Example: max 8 and distance 4 give taut 0.5
        // and slack 0.75 × (1 − 0.25) = 0.5625 with REST_SAG 0.75; at or past max the slack is 0.
        // The 0.001 floor keeps a zero or negative max from dividing by zero.
        double max = NavConfig.SERVER.maxHoseDistance.get();
        double dist = Math.sqrt(player.m_20275_(
                pumpPos.m_123341_() + 0.5, pumpPos.m_123342_() + 0.5, pumpPos.m_123343_() + 0.5));
        double taut = Math.min(dist / Math.max(max, 0.001), 1.0);
        return REST_SAG * (1.0 - taut * taut);
    }

    // ── Curve & tube builder ──────────────────────────────────────────────────

    private static List<Vec3> buildCurve(Vec3 start, Vec3 end, double sag, boolean catenary) {
        // X and Z are spaced evenly from start to end and only Y is shaped, so t = 0 and t = 1
        // land exactly on start and end.
        double dx = end.f_82479_ - start.f_82479_, dy = end.f_82480_ - start.f_82480_, dz = end.f_82481_ - start.f_82481_;
        List<Vec3> pts = new ArrayList<>(SEGMENTS + 1);
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = i / (double) SEGMENTS;
            // Sag mode subtracts 4t(1−t)·sag from the straight line, deepest at the middle: with
            // sag 0.75 and t 0.5 the point is 0.75 below the line. Catenary mode ignores sag. A
            // rising end uses dy·t², flat at the start and steep at the end; a falling end uses
            // dy·(1 − (1 − t)²), steep at the start and flat at the end. Neither goes below the
            // lower end, and dy 0 gives a flat line.
            double y = catenary
                    ? (dy > 0 ? dy * t * t : dy - dy * (1 - t) * (1 - t))
                    : dy * t - sag * 4 * t * (1 - t);
            pts.add(new Vec3(start.f_82479_ + dx * t, start.f_82480_ + y, start.f_82481_ + dz * t));
        }
        return pts;
    }

    private static void renderTube(PoseStack ps, MultiBufferSource buffers,
                                    List<Vec3> pts, float r, float[] col, int light) {
        // Fewer than two points leave no segment to draw; renderSolidTube also reads pts.get(1)
        // for its first tangent.
        if (pts.size() < 2) return;
        // The client config chooses between the flat ribbon and the four-sided solid tube.
        if (NavConfig.CLIENT.hoseShaderMode.get()) {
            renderRibbon(ps, buffers, pts, r, col, light);
        } else {
            renderSolidTube(ps, buffers, pts, r, col, light);
        }
    }

    private static void renderRibbon(PoseStack ps, MultiBufferSource buffers,
                                      List<Vec3> pts, float r, float[] col, int light) {
        // Ribbon height is the full diameter 2r. Its sideways offset is fixed for the whole hose,
        // taken from the straight start-to-end direction in XZ as (−dz, dx) scaled to length r.
        // Example: a hose running 3 blocks along X with r 0.029 gets an offset of 0.029 along Z.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110475_());
        Matrix4f m = ps.m_85850_().m_252922_();
        float w = r * 2f;
        // Horizontal half-width vector perpendicular to hose direction in XZ.
        Vec3 first = pts.get(0), last = pts.get(pts.size() - 1);
        float dx = (float)(last.f_82479_ - first.f_82479_), dz = (float)(last.f_82481_ - first.f_82481_);
        float inv = Mth.m_264536_(dx * dx + dz * dz) * w / 2f;
        float offX = dz * inv, offZ = dx * inv;
        // Two vertices are emitted per point, first forward and then backward along the curve. The
        // forward pass puts the left edge w above the point and the right edge at it, and the
        // backward pass swaps those heights, so the two passes have crossing edges.
        for (int i = 0; i < pts.size(); i++) ropeVertex(vc, m, pts.get(i), w, w, offX, offZ, col, light);
        for (int i = pts.size() - 1; i >= 0; i--) ropeVertex(vc, m, pts.get(i), w, 0f, offX, offZ, col, light);
    }

    /**
     * w1 is the rise of the left vertex and w0 − w1 the rise of the right, so the two vertices of
     * a pair together rise by w0.
     */
    private static void ropeVertex(VertexConsumer vc, Matrix4f m, Vec3 p, float w0, float w1, float offX, float offZ, float[] col, int light) {
        float x = (float) p.f_82479_, y = (float) p.f_82480_, z = (float) p.f_82481_;
        vc.m_252986_(m, x - offX, y + w1, z + offZ).m_85950_(col[0], col[1], col[2], 1f).m_85969_(light).m_5752_();
        vc.m_252986_(m, x + offX, y + w0 - w1, z - offZ).m_85950_(col[0], col[1], col[2], 1f).m_85969_(light).m_5752_();
    }

    private static void renderSolidTube(PoseStack ps, MultiBufferSource buffers,
                                         List<Vec3> pts, float r, float[] col, int light) {
        VertexConsumer vc = buffers.m_6299_(HoseRenderType.HOSE);
        Matrix4f m = ps.m_85850_().m_252922_();
        Vec3[] prev = null;
        for (int i = 0; i < pts.size(); i++) {
            Vec3 p = pts.get(i);
            // The tangent is a one-sided difference at the two ends and a central difference
            // inside, then normalised.
            Vec3 tan = (i == 0 ? pts.get(1).m_82546_(p)
                       : i == pts.size() - 1 ? p.m_82546_(pts.get(i - 1))
                       : pts.get(i + 1).m_82546_(pts.get(i - 1))).m_82541_();
            // Crossing the tangent with world up gives a horizontal sideways axis; for a vertical
            // tangent this is near zero, so X is used instead.
            Vec3 right = tan.m_82537_(UP_REF);
            if (right.m_82556_() < 1e-6) right = new Vec3(1, 0, 0);
            right = right.m_82541_().m_82490_(r);
            // up is perpendicular to both tan and right, and both vectors have length r, so ring
            // holds the four corners of a square cross-section with half-side r.
            Vec3 up = right.m_82541_().m_82537_(tan).m_82541_().m_82490_(r);
            Vec3[] ring = {p.m_82549_(right).m_82549_(up), p.m_82549_(right).m_82546_(up),
                           p.m_82546_(right).m_82546_(up), p.m_82546_(right).m_82549_(up)};
            // Each ring after the first is joined to the previous one by four quads, one per side;
            // kn = (k + 1) % 4 wraps from the last corner back to the first.
            if (prev != null) {
                for (int k = 0; k < 4; k++) {
                    int kn = (k + 1) % 4;
                    quad(vc, m, prev[k], prev[kn], ring[kn], ring[k], col, light);
                }
            }
            prev = ring;
        }
    }

    /**
     * The four vertices go in the given order; under the QUADS mode of HOSE they make one face.
     */
    private static void quad(VertexConsumer vc, Matrix4f m,
                              Vec3 a, Vec3 b, Vec3 c, Vec3 d, float[] col, int light) {
        vert(vc, m, a, col, light); vert(vc, m, b, col, light);
        vert(vc, m, c, col, light); vert(vc, m, d, col, light);
    }

    private static void vert(VertexConsumer vc, Matrix4f m, Vec3 p, float[] col, int light) {
        vc.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(col[0], col[1], col[2], 1f).m_85969_(light).m_5752_();
    }

    /**
     * The subclass gives access to RenderType's protected factory and state fields; its
     * constructor is not called here.
     */
    private static final class HoseRenderType extends RenderType {
        private HoseRenderType(String name, VertexFormat format, VertexFormat.Mode mode,
                               int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                               Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }
        /**
         * Quad-based type with a 256-byte initial buffer, no crumbling and no sorting on upload;
         * the final false asks for no outline.
         */
        static final RenderType HOSE = m_173215_(
                "vehicle_fuel_hose", DefaultVertexFormat.f_85816_,
                VertexFormat.Mode.QUADS, 256, false, false,
                CompositeState.m_110628_()
                        .m_173292_(f_173099_)
                        .m_110685_(f_110134_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110691_(false));
    }

    private static net.minecraft.world.phys.Vec3 rotateForFacing(
            net.minecraft.world.phys.Vec3 p, Direction facing) {
        // Rotation is about (0.5, 0.5) in XZ, one quarter turn per step, and each step maps (x, z)
        // to (−z, x). The step count is the facing's horizontal index, so a count of zero or less
        // leaves the point unrotated. Y is kept as it is.
        double lx = p.f_82479_ - 0.5, lz = p.f_82481_ - 0.5;
        for (int i = 0, n = facing.m_122416_(); i < n; i++) {
            double nx = -lz, nz = lx;
            lx = nx; lz = nz;
        }
        return new net.minecraft.world.phys.Vec3(lx + 0.5, p.f_82480_, lz + 0.5);
    }
}
