package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.Watercraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.LeashKnotModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws a lead line from a marina block's post to a moored boat's stern, with a lead-knot cap
 * on the post. Jobs are queued through {@link #enqueue} and drawn, then cleared, after the
 * translucent block stage. The stern of a {@link Watercraft} follows its visual roll, pitch and
 * heave; the post offset is rotated by the marina's facing.
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT)
public final class MarinaLeashRenderer {
    private MarinaLeashRenderer() {}

    /** Where the rope leaves the marina post, in model pixels, before rotation by facing. */
    public static double POST_PX_X = 14.0;
    public static double POST_PX_Y = -3.0;
    public static double POST_PX_Z = 2.0;

    /**
     * Stern anchor in boat-local space, used for rigs that are not {@link Watercraft}; it is
     * rotated by the boat's yaw.
     */
    public static double STERN_X = 0.0;
    public static double STERN_Y = 1.2625;
    public static double STERN_Z = -2.25;

    /** Height of the rope's post end above the knot, in model pixels. */
    public static double ROPE_LIFT_PX = 2.0;

    /** Rope width in blocks. */
    private static final float ROPE_W = 0.045f;
    private static final ResourceLocation KNOT_TEX = new ResourceLocation("minecraft", "textures/entity/lead_knot.png");
    /**
     * Built lazily on the first knot drawn, then reused for every later knot.
     */
    private static LeashKnotModel<Entity> knotModel;

    private record Job(BlockPos pos, Direction facing, MotorRig boat) {}
    /**
     * Filled by enqueue and emptied after each draw, so a rope shows only in frames where it was
     * queued again.
     */
    private static final List<Job> PENDING = new ArrayList<>();

    /**
     * No deduplication: queuing the same marina and boat twice draws two overlapping ropes.
     */
    public static void enqueue(BlockPos pos, Direction facing, MotorRig boat) {
        PENDING.add(new Job(pos, facing, boat));
    }

    /** Exposes every offset above to {@link LiveTune}. */
    public static void registerTunables() {
        LiveTune.register("marina.post.x", POST_PX_X, v -> POST_PX_X = v);
        LiveTune.register("marina.post.y", POST_PX_Y, v -> POST_PX_Y = v);
        LiveTune.register("marina.post.z", POST_PX_Z, v -> POST_PX_Z = v);
        LiveTune.register("marina.stern.x", STERN_X, v -> STERN_X = v);
        LiveTune.register("marina.stern.y", STERN_Y, v -> STERN_Y = v);
        LiveTune.register("marina.stern.z", STERN_Z, v -> STERN_Z = v);
        LiveTune.register("marina.rope.lift", ROPE_LIFT_PX, v -> ROPE_LIFT_PX = v);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawn once translucent blocks are done.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Skips the buffer flush when nothing was queued.
        if (PENDING.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        float partial = event.getPartialTick();

        for (Job job : PENDING) {
            // With no level loaded the light falls back to 0xF000F0, full block and sky light.
            int light = mc.f_91073_ != null ? LevelRenderer.m_109541_(mc.f_91073_, job.pos().m_7494_()) : 0xF000F0;

            // Post anchor, rotated by the marina's facing.
            Vec3 postLocal = new Vec3(POST_PX_X / 16.0, POST_PX_Y / 16.0, POST_PX_Z / 16.0);
            // Offsets are measured from the block's minimum X/Z corner at half height; facing
            // SOUTH at (10, 64, 20) with default offsets gives (10.875, 64.3125, 20.125).
            Vec3 post = job.pos().m_252807_().m_82520_(-0.5, 0, -0.5).m_82549_(rotate(postLocal, job.facing()));

            MotorRig boat = job.boat();
            // Interpolating from the previous tick's position keeps the rope end on the boat
            // between ticks.
            double bx = Mth.m_14139_(partial, boat.f_19854_, boat.m_20185_());
            double by = Mth.m_14139_(partial, boat.f_19855_, boat.m_20186_());
            double bz = Mth.m_14139_(partial, boat.f_19856_, boat.m_20189_());
            // Roll and pitch apply before heave, and all three before yaw, so the anchor follows
            // the rocking hull.
            Vec3 sternLocal = boat instanceof Watercraft vessel
                    ? vessel.getMooringSternAnchor()
                            .m_82535_((float) Math.toRadians(vessel.getBodyVisualRoll(partial)))
                            .m_82496_((float) Math.toRadians(vessel.getBodyVisualPitch(partial)))
                            .m_82520_(0.0, vessel.getBodyVisualHeave(partial), 0.0)
                    : new Vec3(STERN_X, STERN_Y, STERN_Z);
            // At yaw 0 this turns by -180 degrees, so the default stern (0, 1.2625, -2.25) becomes
            // (0, 1.2625, 2.25).
            Vec3 ropeLocal = sternLocal.m_82524_((float) Math.toRadians(-(boat.m_146908_() + 180.0)));
            Vec3 stern = new Vec3(bx, by, bz).m_82549_(ropeLocal);
            // The default lift of 2 pixels puts the rope end 0.125 blocks above the knot.
            Vec3 ropePost = post.m_82520_(0, ROPE_LIFT_PX / 16.0, 0);

            // Both ends are passed relative to the camera, matching this stage's pose stack.
            renderRope(ps, buffers, stern.m_82546_(cam), ropePost.m_82546_(cam), light);
            renderKnot(ps, buffers, post.m_82546_(cam), 0f, light); // cap at the tie-down post
        }
        // Flushing here draws the queued quads within this stage rather than leaving them for a
        // later batch.
        buffers.m_109911_();
        PENDING.clear();
    }

    /** Rotate a point authored for a SOUTH marina facing into the given facing's space. */
    private static Vec3 rotate(Vec3 p, Direction facing) {
        // NORTH is a half turn about the block center: x 0.875, z 0.125 becomes x 0.125, z 0.875.
        // UP and DOWN fall through to the SOUTH layout.
        double x = p.f_82479_, z = p.f_82481_;
        return switch (facing) {
            case NORTH -> new Vec3(1 - x, p.f_82480_, 1 - z);
            case EAST -> new Vec3(z, p.f_82480_, 1 - x);
            case WEST -> new Vec3(1 - z, p.f_82480_, x);
            default -> new Vec3(x, p.f_82480_, z);
        };
    }

    private static void renderRope(PoseStack ps, MultiBufferSource buffers, Vec3 start, Vec3 end, int light) {
        ps.m_85836_();
        ps.m_85837_(start.f_82479_, start.f_82480_, start.f_82481_);
        float dx = (float) (end.f_82479_ - start.f_82479_), dy = (float) (end.f_82480_ - start.f_82480_), dz = (float) (end.f_82481_ - start.f_82481_);
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110475_());
        Matrix4f m = ps.m_85850_().m_252922_();
        // Horizontal half-width offset, perpendicular to the rope's direction in the XZ plane.
        float halfHorizontal = Mth.m_264536_(dx * dx + dz * dz) * ROPE_W / 2f;
        float offX = dz * halfHorizontal;
        float offZ = dx * halfHorizontal;
        // Two crossed ribbons of 25 vertex pairs in one strip; the second runs back from the far
        // end so the strip continues without a jump.
        for (int i = 0; i <= 24; i++) ropeVertex(vc, m, dx, dy, dz, light, ROPE_W, ROPE_W, offX, offZ, i, false);
        for (int i = 24; i >= 0; i--) ropeVertex(vc, m, dx, dy, dz, light, ROPE_W, 0f, offX, offZ, i, true);
        ps.m_85849_();
    }

    /** One lead-knot cap at the tie-down post, using the vanilla leash knot model. */
    private static void renderKnot(PoseStack ps, MultiBufferSource buffers, Vec3 posRelCam, float yaw, int light) {
        if (knotModel == null) {
            knotModel = new LeashKnotModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171193_));
        }
        ps.m_85836_();
        ps.m_85837_(posRelCam.f_82479_, posRelCam.f_82480_, posRelCam.f_82481_);
        ps.m_85841_(-1f, -1f, 1f); // knot model is built upside down
        // Animation is set with no entity; the only caller passes yaw 0.
        knotModel.m_6973_(null, 0f, 0f, 0f, yaw, 0f);
        VertexConsumer vc = buffers.m_6299_(knotModel.m_103119_(KNOT_TEX));
        // White tint and no overlay keep the vanilla texture colors.
        knotModel.m_7695_(ps, vc, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        ps.m_85849_();
    }

    private static void ropeVertex(VertexConsumer vc, Matrix4f m, float dx, float dy, float dz, int light,
            float lowerWidth, float upperWidth, float offX, float offZ, int seg, boolean back) {
        // Maps segments 0 to 24 onto t from 0 to 1.
        float t = seg / 24f;
        // Alternating shades per segment give the braided look.
        float shade = ((seg % 2) == (back ? 1 : 0)) ? 0.70f : 1.0f;
        float r = 0.50f * shade, g = 0.40f * shade, b = 0.30f * shade;
        float x = dx * t;
        // Quadratic curve that stays flat near the lower end, giving a simple sag.
        float y;
        if (dy > 0f) {
            // Rising rope: dy 2 at t 0.5 gives 0.5, below the straight line's 1.0.
            y = dy * t * t;
        } else {
            // Falling rope: dy -2 at t 0.5 gives -1.5, and the curve is flat again at t 1.
            y = dy - dy * (1f - t) * (1f - t);
        }
        float z = dz * t;
        // The first vertex is raised by upperWidth, the second by lowerWidth minus upperWidth; the
        // two passes swap these heights, which crosses the ribbons.
        vc.m_252986_(m, x - offX, y + upperWidth, z + offZ).m_85950_(r, g, b, 1f).m_85969_(light).m_5752_();
        vc.m_252986_(m, x + offX, y + lowerWidth - upperWidth, z - offZ).m_85950_(r, g, b, 1f).m_85969_(light).m_5752_();
    }
}
