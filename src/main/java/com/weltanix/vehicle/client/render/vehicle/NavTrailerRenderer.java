/*
 * Draws navigation trailers. The body model is lifted by its vertical offset, and liquid trailers
 * also get a fluid slab whose height follows the tank fill, a nozzle model on each side that has a
 * connection, and a camera-facing fluid label while the player sneaks and aims at the trailer.
 * Tank cavity and nozzle geometry are public static fields in model pixels. registerTunables hooks
 * them into LiveTune so they can be changed at runtime. render and sideNozzleWorld read them on
 * every call, so the drawn nozzles and the computed hose points pick up edits on the next frame.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.AbstractGeckoVehicleRenderer;
import com.weltanix.vehicle.client.render.FluidLabelRenderer;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.vehicle.AbstractNavTrailerEntity;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.util.NavFluidUtils;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.joml.Quaternionf;

/**
 * Renderer for {@link AbstractNavTrailerEntity}.
 */
public class NavTrailerRenderer<T extends AbstractNavTrailerEntity> extends AbstractGeckoVehicleRenderer<T> {

    /**
     * One model pixel in blocks, since 16 pixels make a block. A nozzle at x 10 sits 10 / 16 =
     * 0.625 blocks from the centre.
     */
    private static final float PX = 1.0F / 16.0F;

    // Fluid cavity of the liquid trailer's tank, in model pixels: origin corner,
    // width, depth and the height of a full tank.
    public static double LT_ORIGIN_X = -10.0, LT_ORIGIN_Y = 8.0, LT_ORIGIN_Z = -60.5;
    public static double LT_WIDTH = 20.0, LT_DEPTH = 81.469, LT_FILL_HEIGHT = 15.0;

    // Side transfer nozzles (position and rotation in model pixels / degrees) and
    // HOSE_CONN, the offset from a nozzle to the point its hose attaches to.
    public static double LT_NOZ_R_X = 10.0, LT_NOZ_R_Y = 5.1, LT_NOZ_R_Z = -44.0;
    public static double LT_NOZ_R_RX = 0.0, LT_NOZ_R_RY = 0.0, LT_NOZ_R_RZ = 0.0;
    public static double LT_NOZ_L_X = -10.0, LT_NOZ_L_Y = 5.1, LT_NOZ_L_Z = -44.0;
    public static double LT_NOZ_L_RX = 0.0, LT_NOZ_L_RY = 180.0, LT_NOZ_L_RZ = 0.0;
    public static double LT_NOZ_SCALE = 0.6;
    public static double LT_HOSE_CONN_X = 1.0, LT_HOSE_CONN_Y = 10.5, LT_HOSE_CONN_Z = 0.0;

    /**
     * Binds each tunable field to a LiveTune key. The field's current value is passed as the start
     * value, and the lambda writes later changes back into the static field for the next frame to
     * read.
     */
    public static void registerTunables() {
        LiveTune.register("liquid_trailer.tank.origin_x", LT_ORIGIN_X, v -> LT_ORIGIN_X = v);
        LiveTune.register("liquid_trailer.tank.origin_y", LT_ORIGIN_Y, v -> LT_ORIGIN_Y = v);
        LiveTune.register("liquid_trailer.tank.origin_z", LT_ORIGIN_Z, v -> LT_ORIGIN_Z = v);
        LiveTune.register("liquid_trailer.tank.width", LT_WIDTH, v -> LT_WIDTH = v);
        LiveTune.register("liquid_trailer.tank.depth", LT_DEPTH, v -> LT_DEPTH = v);
        LiveTune.register("liquid_trailer.tank.fill_height", LT_FILL_HEIGHT, v -> LT_FILL_HEIGHT = v);
        LiveTune.register("liquid_trailer.nozzle.right.x", LT_NOZ_R_X, v -> LT_NOZ_R_X = v);
        LiveTune.register("liquid_trailer.nozzle.right.y", LT_NOZ_R_Y, v -> LT_NOZ_R_Y = v);
        LiveTune.register("liquid_trailer.nozzle.right.z", LT_NOZ_R_Z, v -> LT_NOZ_R_Z = v);
        LiveTune.register("liquid_trailer.nozzle.right.rot_x", LT_NOZ_R_RX, v -> LT_NOZ_R_RX = v);
        LiveTune.register("liquid_trailer.nozzle.right.rot_y", LT_NOZ_R_RY, v -> LT_NOZ_R_RY = v);
        LiveTune.register("liquid_trailer.nozzle.right.rot_z", LT_NOZ_R_RZ, v -> LT_NOZ_R_RZ = v);
        LiveTune.register("liquid_trailer.nozzle.left.x", LT_NOZ_L_X, v -> LT_NOZ_L_X = v);
        LiveTune.register("liquid_trailer.nozzle.left.y", LT_NOZ_L_Y, v -> LT_NOZ_L_Y = v);
        LiveTune.register("liquid_trailer.nozzle.left.z", LT_NOZ_L_Z, v -> LT_NOZ_L_Z = v);
        LiveTune.register("liquid_trailer.nozzle.left.rot_x", LT_NOZ_L_RX, v -> LT_NOZ_L_RX = v);
        LiveTune.register("liquid_trailer.nozzle.left.rot_y", LT_NOZ_L_RY, v -> LT_NOZ_L_RY = v);
        LiveTune.register("liquid_trailer.nozzle.left.rot_z", LT_NOZ_L_RZ, v -> LT_NOZ_L_RZ = v);
        LiveTune.register("liquid_trailer.nozzle.scale", LT_NOZ_SCALE, v -> LT_NOZ_SCALE = v);
        LiveTune.register("liquid_trailer.hose.conn_x", LT_HOSE_CONN_X, v -> LT_HOSE_CONN_X = v);
        LiveTune.register("liquid_trailer.hose.conn_y", LT_HOSE_CONN_Y, v -> LT_HOSE_CONN_Y = v);
        LiveTune.register("liquid_trailer.hose.conn_z", LT_HOSE_CONN_Z, v -> LT_HOSE_CONN_Z = v);
    }

    /** Faces drawn for the fluid slab inside the tank. */
    private static final NavFluidUtils.FluidSides FLUID_SIDES =
            new NavFluidUtils.FluidSides(Direction.NORTH, Direction.SOUTH, Direction.EAST,
                    Direction.WEST, Direction.UP);

    public NavTrailerRenderer(EntityType<T> type) { super(type); }

    /**
     * The slab and nozzles are drawn inside the same pushed pose as the body, so the body offset
     * moves them too. A null entity skips the offset but still reaches super.render.
     */
    @Override
    protected void render(@Nullable T entity, PoseStack matrixStack, MultiBufferSource renderTypeBuffer,
                          float partialTicks, int packedLight) {
        matrixStack.m_85836_();
        if (entity != null) {
            // Lift the model by the body's vertical offset.
            matrixStack.m_85837_(0.0, entity.getBodyYOffset(), 0.0);
        }
        super.render(entity, matrixStack, renderTypeBuffer, partialTicks, packedLight);

        // Fluid slab inside the tank; its height scales with the fill fraction.
        if (entity instanceof LiquidTrailerEntity liquid) {
            FluidTank tank = liquid.getFluidTank();
            if (!tank.isEmpty()) {
                // With 4000 of 8000 units the fill is 0.5, so the slab is 15 × 0.5 = 7.5 pixels,
                // or 0.46875 blocks, tall. The empty check above skips drawing a zero-height slab.
                float fill = (float) tank.getFluidAmount() / tank.getCapacity();
                // Tunables are in model pixels; convert to blocks.
                NavFluidUtils.drawFluidSlab(tank, entity.m_9236_(), entity.m_20183_(),
                        matrixStack, renderTypeBuffer,
                        (float) (LT_ORIGIN_X * 0.0625), (float) (LT_ORIGIN_Y * 0.0625),
                        (float) (LT_ORIGIN_Z * 0.0625), (float) (LT_WIDTH * 0.0625),
                        (float) (LT_FILL_HEIGHT * fill * 0.0625), (float) (LT_DEPTH * 0.0625),
                        packedLight, FLUID_SIDES);
            }

            // Transfer nozzle per connected side.
            if (liquid.getConn(true).isPresent()) {
                // true pairs with the right-side fields and false with the left, the same pairing
                // sideNozzleWorld uses. Each nozzle is drawn only while that side's connection is
                // present.
                renderSideNozzle(matrixStack, renderTypeBuffer, packedLight,
                        LT_NOZ_R_X, LT_NOZ_R_Y, LT_NOZ_R_Z, LT_NOZ_R_RX, LT_NOZ_R_RY, LT_NOZ_R_RZ);
            }
            if (liquid.getConn(false).isPresent()) {
                renderSideNozzle(matrixStack, renderTypeBuffer, packedLight,
                        LT_NOZ_L_X, LT_NOZ_L_Y, LT_NOZ_L_Z, LT_NOZ_L_RX, LT_NOZ_L_RY, LT_NOZ_L_RZ);
            }
        }
        // Closes the pose opened at the start, so the label below is placed from the entity origin
        // without the body offset.
        matrixStack.m_85849_();

        // Fluid label: shown only while the player sneaks and looks at the trailer
        // (within 10 blocks) and the tank holds something.
        if (entity instanceof LiquidTrailerEntity liquid) {
            var mc = Minecraft.m_91087_();
            boolean looking = false;
            // The player must be present and sneaking. A segment runs from the eye 10 blocks along
            // the look direction at this partial tick and is tested against the trailer's box
            // expanded by 2.0, so aiming slightly past the trailer still counts.
            if (mc.f_91074_ != null && mc.f_91074_.m_6047_()) {
                float pt = partialTicks;
                var eye = mc.f_91074_.m_20299_(pt);
                var end = eye.m_82549_(mc.f_91074_.m_20252_(pt).m_82490_(10.0));
                looking = entity.m_20191_().m_82400_(2.0).m_82371_(eye, end).isPresent();
            }
            // The tank is checked again because this branch is separate from the slab branch
            // above. An empty tank shows no label even when the player is looking at the trailer.
            if (looking && !liquid.getFluidTank().isEmpty()) {
                Quaternionf cam = mc.m_91290_().m_253208_();
                matrixStack.m_85836_();
                // 3 blocks above the trailer origin; the label faces the camera.
                matrixStack.m_85837_(0.0, 3.0, 0.0);
                FluidLabelRenderer.draw(cam, liquid.getFluidTank(), null, matrixStack,
                        renderTypeBuffer, mc.f_91062_);
                matrixStack.m_85849_();
            }
        }
    }

    /** The world point a side's hose attaches to: nozzle + conn offset, scaled by the
     *  body scale, lifted by the body offset and turned by the trailer's yaw. */
    public static Vec3 sideNozzleWorld(LiquidTrailerEntity trailer, boolean right) {
        // Uses the nozzle position plus the hose offset. The nozzle rotation fields and
        // LT_NOZ_SCALE do not enter this point, so changing them moves the drawn nozzle but not
        // the returned hose end. The body scale s multiplies the whole offset.
        double s = trailer.getProperties().getBodyPose().getScale();
        double rx = (right ? LT_NOZ_R_X : LT_NOZ_L_X) + LT_HOSE_CONN_X;
        double ry = (right ? LT_NOZ_R_Y : LT_NOZ_L_Y) + LT_HOSE_CONN_Y;
        double rz = (right ? LT_NOZ_R_Z : LT_NOZ_L_Z) + LT_HOSE_CONN_Z;
        // With the right side, default values and s = 1, x is (10 + 1) / 16 = 0.6875, y is (5.1 +
        // 10.5) / 16 = 0.975 plus the body offset, and z is -44 / 16 = -2.75 blocks before
        // rotation.
        Vec3 local = new Vec3(
                rx * PX * s, ry * PX * s + trailer.getBodyYOffset(), rz * PX * s);
        // The rotation takes radians; yaw is negated to turn the offset with the trailer.
        Vec3 rot = local.m_82524_((float) Math.toRadians(-trailer.m_146908_()));
        // Adds the rotated local offset to the trailer's position, which gives a world coordinate
        // that needs no further transform.
        return trailer.m_20182_().m_82549_(rot);
    }

    /**
     * Wraps its transforms in its own push and pop, so the caller's pose is unchanged when the
     * second nozzle is drawn. The rotations apply after the translation in X, Y, Z order, so the
     * left side's ry of 180 turns the nozzle about its own mount point.
     */
    private void renderSideNozzle(PoseStack matrixStack, MultiBufferSource renderTypeBuffer,
                                  int packedLight, double x, double y, double z,
                                  double rx, double ry, double rz) {
        matrixStack.m_85836_();
        // Translate x/16, rotate rx, ry, rz (degrees), then scale.
        matrixStack.m_85837_(x * PX, y * PX, z * PX);
        matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) rx));
        matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) ry));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) rz));
        // Scale comes last, so it shrinks the model around the rotated mount point without moving
        // it. The default 0.6 draws the nozzle at 60% size.
        matrixStack.m_85841_((float) LT_NOZ_SCALE, (float) LT_NOZ_SCALE, (float) LT_NOZ_SCALE);
        // The colour 0xFFFFFFFF is opaque white, so the model's own colours are drawn unchanged.
        ModelRenderUtil.drawTintedModel(VehicleModelRegistry.TANK_NOZZLE.plainModel(),
                ItemDisplayContext.NONE, false, matrixStack, renderTypeBuffer,
                0xFFFFFFFF, OverlayTexture.f_118083_, packedLight);
        matrixStack.m_85849_();
    }
}
