package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.HitboxDebugHandler;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.AbstractGeckoBoatRenderer;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;
import com.weltanix.vehicle.entity.vehicle.SteamBoatHitboxes;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Renderer for the Steam boat. Besides the GeckoLib model, two parts are
 * code-drawn:
 *  - a paddle wheel, spun by {@link SteamBoatEntity#getPaddleRotation(float)};
 *  - a steering wheel, rotated by the helm angle, with the driver's arms
 *    posed onto its rim.
 */
public class SteamBoatRenderer extends AbstractGeckoBoatRenderer<SteamBoatEntity> {

    // ── Tunables (pixels, ×0.0625 = blocks) ──────────────────────────
    // Paddle wheel placement. Y is height above the boat's local origin.
    private static final float PADDLE_X = 0.0f, PADDLE_Y = 4.0f, PADDLE_Z = 0.0f;
    /**
     * The paddle sits 4 × 0.0625 = 0.25 blocks above the origin. The scale is applied after the
     * shift, so it acts about that point.
     */
    private static final float PADDLE_SCALE = 1.0f;
    // Steering wheel placement. X=0 = module centreline.
    private static final float HELM_X = 0.0f, HELM_Y = 11.5f, HELM_Z = 2.0f;
    /**
     * The helm sits 11.5 × 0.0625 = 0.71875 blocks up and 2 × 0.0625 = 0.125 blocks along Z.
     */
    private static final float HELM_SCALE = 1.0f;

    // Rudder: rotate the lema bone about Y by the helm angle (×factor to flip
    // direction).
    private static final String RUDDER_BONE = "lema";
    /**
     * The helm angle is in degrees. With factor −1, a helm angle of 30° sets the rudder to −30°,
     * about −0.524 rad.
     */
    private static final float RUDDER_FACTOR = -1.0f;

    /** Preview pass: 0 = whole model, 1 = hull only (translucent), 2 = removable parts (opaque). */
    private static final int PASS_NORMAL = 0, PASS_GHOST_HULL = 1, PASS_OPAQUE_PARTS = 2;
    /**
     * One renderer serves every steam boat, so render() sets this before each preview pass and
     * preRender() reads it. It must be back at PASS_NORMAL once render() ends.
     */
    private int previewPass = PASS_NORMAL;

    /** Bones that make up the hull (drawn in the ghost pass). */
    private static final String[] HULL_BONES = {
            "casco", "group", "group2", "pillars", "lema", "aba", "octagon", "bone", "2", "top"
    };

    // Driver arms, code-posed so the hands rest on the rim.
    private static final float ARM_REACH_DEG = -75f;  // shoulder pitch
    /**
     * Applied as a roll of +9° on one arm and −9° on the other, so both tilt inward.
     */
    private static final float ARM_SPREAD_DEG = 9f;   // shoulder splay, inward
    /**
     * With factor 0.6, a 30° helm angle moves each arm's pitch by 18°: one to −93° and the other
     * to −57°.
     */
    private static final float ARM_HELM_FACTOR = 0.6f; // helm rotation applied to arms

    // Hitbox debug overlay: mirror X / nudge Y / scale Z of the box centres.
    private static final float HITBOX_X_SIGN = -1f, HITBOX_Y_OFFSET = 0f, HITBOX_Z_SCALE = 1f;

    public SteamBoatRenderer(EntityType<SteamBoatEntity> type) { super(type); }

    @Override
    public void preRender(PoseStack poseStack, SteamBoatEntity animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // Drive the rudder bone from the shared helm angle.
        if (animatable != null) {
            // Skipped when animatable is null, which leaves the bone at whatever rotation it last
            // had.
            float yaw = (float) Math.toRadians(animatable.getHelmAngle() * RUDDER_FACTOR);
            model.getBone(RUDDER_BONE).ifPresent(bone -> bone.setRotY(yaw));
        }

        // Preview section isolation. While the preview scene is running the boat
        // is rendered in two culling passes:
        //   pass 0 (default) — everything visible.
        //   pass 1 (ghost)   — hide the REMOVABLE parts (engine + exhaust), show the HULL,
        //                      drawn with the preview alpha so it can go see-through.
        //   pass 2 (opaque)  — hide the HULL, show only the selected REMOVABLE parts
        //                      fully opaque.
        boolean previewing = animatable != null && animatable.previewMode;
        // Pass selection applies only in preview mode. A stale previewPass on a normal boat falls
        // through to the reset branch.
        if (previewing && previewPass != PASS_NORMAL) {
            if (previewPass == PASS_GHOST_HULL) {
                // Hull only, removable parts hidden.
                setHidden(model, "motor", true);
                setHidden(model, "blast", true);
                // "lema" is both the rudder and a hull bone, so it is hidden with the hull in the
                // opaque pass.
                for (String b : HULL_BONES) setHidden(model, b, false);
            } else { // PASS_OPAQUE_PARTS
                // Hull hidden; only the selected removable parts remain.
                for (String b : HULL_BONES) setHidden(model, b, true);
                // Each removable part is shown only if its preview flag is set. With both flags
                // off, only bones in neither list stay visible.
                setHidden(model, "motor", !animatable.previewShowEngine);
                setHidden(model, "blast", !animatable.previewShowBlast);
            }
        } else {
            // Visibility set by a preview pass is not undone anywhere else here, so every normal
            // render shows all listed bones again.
            setHidden(model, "motor", false);
            setHidden(model, "blast", false);
            for (String b : HULL_BONES) setHidden(model, b, false);
        }
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    protected void render(@Nullable SteamBoatEntity vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        // Preview: two passes. Order: opaque removable parts first, then the
        // translucent hull.
        if (vehicle != null && vehicle.previewMode) {
            // previewAlpha is borrowed for the opaque pass and then restored, so the hull pass and
            // later frames see the caller's value.
            float a = vehicle.previewAlpha;
            // Parts are drawn first so the translucent hull in the second pass blends over them.
            previewPass = PASS_OPAQUE_PARTS;
            vehicle.previewAlpha = 1.0f; // removable parts fully opaque
            super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
            previewPass = PASS_GHOST_HULL;
            vehicle.previewAlpha = a;    // outer hull goes see-through
            super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
            // Reset so the next preRender on this shared renderer does not inherit a preview pass.
            previewPass = PASS_NORMAL;
            vehicle.previewAlpha = a;
        } else {
            super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        }

        // Hitbox debug overlay: one line box per entry of SteamBoatHitboxes.BOXES,
        // coloured by role.
        if (HitboxDebugHandler.isEnabled()) {
            var rlines = renderTypeBuffer.m_6299_(RenderType.m_110504_());
            for (float[] b : SteamBoatHitboxes.BOXES) {
                // Entry layout is centre x, y, z, then full sizes x, y, z, then an optional role.
                // X is mirrored; a Y offset of 0 and a Z scale of 1 leave those axes unchanged.
                float cx = b[0]*HITBOX_X_SIGN, cy = b[1]+HITBOX_Y_OFFSET, cz = b[2]*HITBOX_Z_SCALE;
                // Sizes are full extents. For example, a width of 2 gives a box from cx − 1 to cx
                // + 1.
                float hx = b[3]*0.5f, hy = b[4]*0.5f, hz = b[5]*0.5f;
                var aabb = new AABB(cx-hx,cy-hy,cz-hz,cx+hx,cy+hy,cz+hz);
                // Role is the optional 7th value; missing = 3.
                int r = b.length > 6 ? (int) b[6] : 3;
                // The role is truncated to int, so 1.9 counts as role 1. Any role other than 0, 1
                // or 2 is drawn white.
                float cr, cg, cb;
                if (r == 0)      { cr = 0.10f; cg = 0.90f; cb = 1.00f; } // cyan
                else if (r == 1) { cr = 1.00f; cg = 0.95f; cb = 0.10f; } // yellow
                else if (r == 2) { cr = 1.00f; cg = 0.15f; cb = 0.15f; } // red
                else /* role 3 / other */ { cr = 0.85f; cg = 0.85f; cb = 0.85f; } // white
                LevelRenderer.m_109646_(matrixStack, rlines, aabb, cr, cg, cb, 1f);
            }
        }

        boolean previewing = vehicle != null && vehicle.previewMode;
        // Outside preview mode both code-drawn parts are always shown. In preview mode each
        // follows its own flag.
        boolean showWheels = !previewing || vehicle.previewShowWheels;
        boolean showHelm   = !previewing || vehicle.previewShowSteeringWheel;

        // Paddle wheel, spun about the X axle.
        BakedModel paddle = VehicleModelRegistry.STEAM_BOAT_PADDLE_WHEEL.plainModel();
        // A null model skips the paddle.
        if (paddle != null && showWheels) {
            // A null vehicle draws the wheel unspun.
            float spin = vehicle != null ? vehicle.getPaddleRotation(partialTicks) : 0f;
            matrixStack.m_85836_();
            matrixStack.m_85837_(PADDLE_X * 0.0625, PADDLE_Y * 0.0625, PADDLE_Z * 0.0625);
            matrixStack.m_85841_(PADDLE_SCALE, PADDLE_SCALE, PADDLE_SCALE);
            // The spin comes before the half-block shift, so it turns about the point set by the
            // PADDLE_* offsets.
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(spin));
            matrixStack.m_85837_(0.5, 0.5, 0.5);
            ModelRenderUtil.drawTintedModel(paddle, ItemDisplayContext.NONE, false,
                    matrixStack, renderTypeBuffer, -1, OverlayTexture.f_118083_, light);
            matrixStack.m_85849_();
        }

        // Steering wheel at the helm, spun about Z by the helm angle.
        BakedModel helm = VehicleModelRegistry.STEAM_BOAT_STEERING_WHEEL.plainModel();
        if (helm != null && showHelm) {
            // The helm angle is in degrees, as the rudder's toRadians conversion shows. A null
            // vehicle leaves the wheel straight.
            float angle = vehicle != null ? vehicle.getHelmAngle() : 0f;
            matrixStack.m_85836_();
            matrixStack.m_85837_(HELM_X * 0.0625, HELM_Y * 0.0625, HELM_Z * 0.0625);
            matrixStack.m_85841_(HELM_SCALE, HELM_SCALE, HELM_SCALE);
            // Same order as the paddle: rotate about Z at the helm point, then shift by half a
            // block.
            matrixStack.m_252781_(Axis.f_252403_.m_252977_(angle));
            matrixStack.m_85837_(0.5, 0.5, 0.5);
            ModelRenderUtil.drawTintedModel(helm, ItemDisplayContext.NONE, false,
                    matrixStack, renderTypeBuffer, -1, OverlayTexture.f_118083_, light);
            matrixStack.m_85849_();
        }
    }

    /**
     * Bones absent from the model are ignored.
     */
    private static void setHidden(BakedGeoModel model, String bone, boolean hidden) {
        model.getBone(bone).ifPresent(b -> b.setHidden(hidden));
    }

    // ── Driver pose: hands on the steering-wheel rim ─────────────────
    @Override
    public void shapeRiderModel(SteamBoatEntity entity, Player player, PlayerModel<?> model, float partialTicks) {
        // Legs straight.
        model.f_102813_.f_104203_ = 0f; model.f_102813_.f_104204_ = 0f;
        // Both legs are zeroed for every rider, driver or passenger.
        model.f_102814_.f_104203_ = 0f; model.f_102814_.f_104204_ = 0f;

        // Driver only: arms reach to the rim, splayed inward, and pitch in
        // opposite directions as the helm turns.
        if (entity != null && entity.m_6688_() == player) {
            // The helm term is subtracted on one arm and added on the other, so the hands move in
            // opposite directions. At helm 0 both arms sit at −75°.
            float helm = (float) Math.toRadians(entity.getHelmAngle() * ARM_HELM_FACTOR);
            float pitch = (float) Math.toRadians(ARM_REACH_DEG);
            model.f_102811_.f_104203_ = pitch - helm;
            model.f_102811_.f_104205_ = (float) Math.toRadians(ARM_SPREAD_DEG);  // in toward the rim
            model.f_102812_.f_104203_ = pitch + helm;
            model.f_102812_.f_104205_ = (float) Math.toRadians(-ARM_SPREAD_DEG);
        }
        // Each posed limb is copied onto its paired part after posing. Passengers get the copy
        // too, with whatever arm pose the model already had.
        model.f_103374_.m_104315_(model.f_102812_);
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103376_.m_104315_(model.f_102814_);
        model.f_103377_.m_104315_(model.f_102813_);
    }
}
