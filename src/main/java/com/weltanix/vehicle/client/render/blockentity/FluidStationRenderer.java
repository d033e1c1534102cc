package com.weltanix.vehicle.client.render.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.block.FacingModelBlock;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.FuelHoseRenderer;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.client.render.vehicle.NavTrailerRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.util.NavFluidUtils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

public class FluidStationRenderer implements BlockEntityRenderer<FluidStationBlockEntity> {

    /**
     * Pixel-to-block factor of 1/16; ORIGIN_X 3.75 px becomes about 0.234 blocks.
     */
    private static final float PX = 0.0625f;

    /**
     * All four horizontal faces plus UP are drawn; there is no DOWN entry.
     */
    private static final NavFluidUtils.FluidSides FLUID_SIDES =
            new NavFluidUtils.FluidSides(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP);

 // ── Tank fluid slab shape (pixels, canonical NORTH frame, 16px = 1 block) ─
//    X = left→right   Y = bottom→top   Z = outside→inside
//    Origin (ORIGIN_X, ORIGIN_Y, ORIGIN_Z) is the N-bottom-LEFT fluid corner.
//    WIDTH is along X, DEPTH along Z. Height is computed from fill ratio.
public static double ORIGIN_X = 3.75;   // tunable: fluid slab bottom-left X
public static double ORIGIN_Y = 2.0;   // tunable: fluid slab bottom Y
public static double ORIGIN_Z = 1.55;   // tunable: fluid slab near-left Z
public static double SIZE_WIDTH  = 10.0;   // tunable: fluid slab width  (across, +X)
public static double SIZE_DEPTH  = 12.80;   // tunable: fluid slab depth  (front-to-back, +Z)
public static double FILL_HEIGHT = 13.90;   // tunable: max fluid height at full fill (Y)

// ── Nozzle model transform ────────────────────────────────────────
public static double NOZZLE_X     = -2.99;
public static double NOZZLE_Y     = 8.0;
public static double NOZZLE_Z     = 8.0;
public static double NOZZLE_ROT_X = 0.0;
public static double NOZZLE_ROT_Y = 0.0;
public static double NOZZLE_ROT_Z = 0.0;
public static double NOZZLE_SCALE = 1.0;


    // ── Fuel-hose outlet (canonical NORTH, pixels) ───────────────────
    //    Local-to-block offset of the hose outlet on the gantry snout.
    public static double HOSE_OUT_X = 8.0;
    public static double HOSE_OUT_Y = 0.5;
    public static double HOSE_OUT_Z = 0.0;
    /**
     * Hose tube width in blocks.
     */
    public static double HOSE_WIDTH = 0.15;


    /**
     * Each entry pairs the current default with a setter that writes back into the static field;
     * the fields are non-final and read on every render call, so edits show on the next frame.
     */
    public static void registerTunables() {
        // Hose
        LiveTune.register("fluid_inout.hose.out_x", HOSE_OUT_X, v -> HOSE_OUT_X = v);
        LiveTune.register("fluid_inout.hose.out_y", HOSE_OUT_Y, v -> HOSE_OUT_Y = v);
        LiveTune.register("fluid_inout.hose.out_z", HOSE_OUT_Z, v -> HOSE_OUT_Z = v);
        LiveTune.register("fluid_inout.hose.width", HOSE_WIDTH, v -> HOSE_WIDTH = v);

        // Tank fluid slab
        LiveTune.register("fluid_inout.tank.origin_x",    ORIGIN_X,    v -> ORIGIN_X    = v);
        LiveTune.register("fluid_inout.tank.origin_y",    ORIGIN_Y,    v -> ORIGIN_Y    = v);
        LiveTune.register("fluid_inout.tank.origin_z",    ORIGIN_Z,    v -> ORIGIN_Z    = v);
        LiveTune.register("fluid_inout.tank.width",       SIZE_WIDTH,  v -> SIZE_WIDTH  = v);
        LiveTune.register("fluid_inout.tank.depth",       SIZE_DEPTH,  v -> SIZE_DEPTH  = v);
        LiveTune.register("fluid_inout.tank.fill_height", FILL_HEIGHT, v -> FILL_HEIGHT = v);

        // Nozzle model
        LiveTune.register("fluid_inout.nozzle.x",     NOZZLE_X,     v -> NOZZLE_X     = v);
        LiveTune.register("fluid_inout.nozzle.y",     NOZZLE_Y,     v -> NOZZLE_Y     = v);
        LiveTune.register("fluid_inout.nozzle.z",     NOZZLE_Z,     v -> NOZZLE_Z     = v);
        LiveTune.register("fluid_inout.nozzle.rot_x", NOZZLE_ROT_X, v -> NOZZLE_ROT_X = v);
        LiveTune.register("fluid_inout.nozzle.rot_y", NOZZLE_ROT_Y, v -> NOZZLE_ROT_Y = v);
        LiveTune.register("fluid_inout.nozzle.rot_z", NOZZLE_ROT_Z, v -> NOZZLE_ROT_Z = v);
        LiveTune.register("fluid_inout.nozzle.scale", NOZZLE_SCALE, v -> NOZZLE_SCALE = v);
    }

    /**
     * The context is unused; every shape value comes from the static tunables.
     */
    public FluidStationRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(FluidStationBlockEntity entity, float partialTicks, @NotNull PoseStack pose,
                        @NotNull MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        BlockState state = entity.m_58900_();
        // Returns early for any other block, so the DIRECTION lookup only runs on this block's
        // state.
        if (state.m_60734_() != NavBlocks.FLUID_INOUT.get()) return;
        Direction facing = state.m_61143_(FacingModelBlock.DIRECTION);
        FluidTank tank   = entity.getFluidTank();

        // Hose anchor: evaluated every frame so it tracks the live
        // tunable values from LiveTune.
        Vec3 outlet = FuelHoseRenderer.anchor(
                entity.m_58899_(), facing, HOSE_OUT_X, HOSE_OUT_Y, HOSE_OUT_Z);

        // ── Fuel hose ────────────────────────────────────────────────
        // Connected to the holder's fuel nozzle OR attached to a trailer.
        if (entity.hasHolder() && entity.getHolder() != null) {
            // Holder path: the hose runs from the outlet to the holder.
            FuelHoseRenderer.enqueueFrom(
                    entity.m_58899_(), outlet, entity.getHolder(),
                    (float) HOSE_WIDTH);
        } else if (entity.isAttached()) {
            // Trailer path: the hose runs to the attached trailer.
            LiquidTrailerEntity trailer =
                    entity.getAttachedTrailer();
            // While attached, no hose is drawn if the trailer can't be resolved.
            if (trailer != null) {
                // Snap the hose to the trailer's nozzle on the attached side.
                FuelHoseRenderer.enqueueFromToPoint(
                        entity.m_58899_(), outlet,
                        NavTrailerRenderer
                                .sideNozzleWorld(trailer, entity.getAttachedRightSide()),
                        (float) HOSE_WIDTH);
            }
        }

        // Fluid slab
if (!tank.isEmpty()) {
    // The fill ratio scales only the slab height; 4000 of 8000 gives 0.5, so 13.9 px × 0.5 = 6.95
    // px, about 0.434 blocks. The tank is non-empty here, so the height is above zero.
    float fill = (float) tank.getFluidAmount() / tank.getCapacity();

    pose.m_85836_();
    pose.m_85837_(0.5, 0.5, 0.5);
    // Angle is -90 × (m_122416_() + 1) degrees, e.g. -90 for an index of 0 and -360 for 3; the
    // ±0.5 moves around it pivot on the block centre so the canonical NORTH offsets follow facing.
    pose.m_252781_(Axis.f_252436_.m_252977_(-90f * (facing.m_122416_() + 1)));
    pose.m_85837_(-0.5, -0.5, -0.5);

    // The origin and sizes convert from pixels to blocks; the footprint stays fixed as the tank
    // drains.
    NavFluidUtils.drawFluidSlab(
            tank, entity.m_58904_(), entity.m_58899_(), pose, buffer,
            (float)(ORIGIN_X * PX), (float)(ORIGIN_Y * PX), (float)(ORIGIN_Z * PX),
            (float)(SIZE_WIDTH * PX), (float)(FILL_HEIGHT * fill * PX), (float)(SIZE_DEPTH * PX),
            combinedLight, FLUID_SIDES);
    pose.m_85849_();
}

// Stored fuel nozzle — only rendered while the station is idle.
if (!entity.hasHolder() && !entity.isAttached()) {
    // Both flags must be clear, so a set holder flag with a null holder draws neither a hose nor
    // this stored nozzle.
    pose.m_85836_();
    pose.m_85837_(0.5, 0.5, 0.5);
    pose.m_252781_(Axis.f_252436_.m_252977_(-90f * (facing.m_122416_() + 1)));
    pose.m_85837_(-0.5, -0.5, -0.5);

    // Applied after the facing turn, so nozzle offsets stay in the canonical NORTH frame; the
    // turns follow in pitch, yaw, roll order, and reordering them changes the pose.
    pose.m_85837_(NOZZLE_X * PX, NOZZLE_Y * PX, NOZZLE_Z * PX);
    pose.m_252781_(Axis.f_252529_.m_252977_((float) NOZZLE_ROT_X)); // pitch
    pose.m_252781_(Axis.f_252436_.m_252977_((float) NOZZLE_ROT_Y)); // yaw
    pose.m_252781_(Axis.f_252403_.m_252977_((float) NOZZLE_ROT_Z)); // roll

    // Scaling comes last, about the nozzle's translated origin; 1.0 leaves the model at its own
    // size.
    float scale = (float) NOZZLE_SCALE;
    pose.m_85841_(scale, scale, scale);

    ModelRenderUtil.drawTintedModel(
        VehicleModelRegistry.TANK_NOZZLE.plainModel(),
        ItemDisplayContext.NONE, false,
        pose, buffer, -1, OverlayTexture.f_118083_, combinedLight);

    pose.m_85849_();
}


    }
}
