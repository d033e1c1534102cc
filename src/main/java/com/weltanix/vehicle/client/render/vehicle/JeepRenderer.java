package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.render.AbstractGeckoLandVehicleRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.entity.spec.EngineProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavEntities;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** Renderer for the jeep, built on {@link AbstractGeckoLandVehicleRenderer}. */
public class JeepRenderer extends AbstractGeckoLandVehicleRenderer<JeepEntity> {

    // --- Body mount transform ---
    private static final double BODY_Y_OFFSET = -12.4 / 16.0;
    /**
     * BODY_Y_OFFSET is -12.4/16 = -0.775.
     */
    private static final float  BODY_YAW_OFFSET    = 180f;            // degrees
    /**
     * Stretches Y only; X and Z stay at 1.
     */
    private static final float  BODY_Y_STRETCH     = 1.05f;

    /**
     * Rider overlay offset in Bedrock pixels (16 px = 1 block) plus a uniform scale, applied by
     * {@link #drawRiderModel} after the base rider transform.
     */
    public static double SEAT_X_PX = 0;
    /**
     * All zero with a scale of 1, so by default the overlay leaves the base rider transform
     * unchanged.
     */
    public static double SEAT_Y_PX = 0.0;
    public static double SEAT_Z_PX = 0;
    public static float  SEAT_SCALE = 1f;

    /** Seat positions per slot, tunable at runtime and pushed into the jeep's {@link RigProperties}. */
    private static final double[][] SEAT_POS = {
            {-4.0, 2.0, -2.5},
            { 4.0, 2.0, -2.5},
            { 0.0, 3.0, -14.0},
    };

    /**
     * Registers the seat overlay tunables and, per seat slot, X / Y / Z tunables that write the
     * new position through {@link #applySeat}.
     */
    public static void registerTunables() {
        LiveTune.register("jeep.seat.x", SEAT_X_PX, v -> SEAT_X_PX = v);
        LiveTune.register("jeep.seat.y", SEAT_Y_PX, v -> SEAT_Y_PX = v);
        LiveTune.register("jeep.seat.z", SEAT_Z_PX, v -> SEAT_Z_PX = v);
        LiveTune.register("jeep.seat.scale", SEAT_SCALE, v -> SEAT_SCALE = (float) v);
        // One x, y and z key per slot, e.g. jeep.seatpos.2.z. The number of slots comes from
        // SEAT_POS.length.
        for (int i = 0; i < SEAT_POS.length; i++) {
            // A per-iteration final copy, so each setter writes its own slot rather than the last
            // loop value.
            final int slot = i;
            LiveTune.register("jeep.seatpos." + i + ".x", SEAT_POS[slot][0], v -> {
                // The array is updated first, because applySeat reads the position back from
                // SEAT_POS.
                SEAT_POS[slot][0] = v;
                applySeat(slot);
            });
            LiveTune.register("jeep.seatpos." + i + ".y", SEAT_POS[slot][1], v -> {
                SEAT_POS[slot][1] = v;
                applySeat(slot);
            });
            LiveTune.register("jeep.seatpos." + i + ".z", SEAT_POS[slot][2], v -> {
                SEAT_POS[slot][2] = v;
                applySeat(slot);
            });
        }
    }

    /**
     * Replaces one slot's {@link SeatDef} with the position from {@link #SEAT_POS}, keeping its
     * {@code drivesFromHere} and {@code seatYaw}.
     */
    private static void applySeat(int slot) {
        RigProperties props = RigProperties.get(NavEntities.JEEP.get());
        // Does nothing when no RigProperties exist for the jeep, or when the jeep has fewer seats
        // than this slot needs.
        if (props == null || slot >= props.getSeats().size()) return;
        SeatDef cur = props.getSeats().get(slot);
        double[] p = SEAT_POS[slot];
        // Only the position changes; the driving flag and yaw are copied from the current seat.
        props.devSetSeat(slot, SeatDef.of(p[0], p[1], p[2], cur.drivesFromHere(), cur.seatYaw()));
    }

    public JeepRenderer(EntityType<JeepEntity> type) { super(type); }

    @Override
    protected void render(@Nullable JeepEntity vehicle, PoseStack matrixStack,
                          MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        matrixStack.m_85836_();
        // Everything drawn by super.render is lowered, turned 180 degrees and stretched along Y.
        matrixStack.m_85837_(0, BODY_Y_OFFSET, 0);
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(BODY_YAW_OFFSET));
        matrixStack.m_85841_(1f, BODY_Y_STRETCH, 1f);
        super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        matrixStack.m_85849_();
    }

    @Override
    public void shapeRiderModel(JeepEntity entity, Player player,
                                PlayerModel<?> model, float partialTicks) {
        // Only the player for whom entity.m_6688_() matches is posed; other riders keep the
        // default pose.
        if (entity.m_6688_() != player) return;
        float steer = steerAngleRef.get(entity, partialTicks);
        float maxSteer = specRef.get(entity).spec(EngineProperties.class).getMaxSteerAngle();
        // The ratio needs a non-zero max steer angle. Full lock (steer == maxSteer) gives 12.5
        // deg, so the two parts go to -87.5 and -62.5; straight ahead leaves both at -75.
        float visualSteer = (steer / maxSteer) * 25f / 2f;
        // The yaws of -7 and +7 deg mirror each other and do not change with steering.
        model.f_102811_.f_104203_ = (float) Math.toRadians(-75 - visualSteer); model.f_102811_.f_104204_ = (float) Math.toRadians(-7);
        model.f_102812_.f_104203_ = (float) Math.toRadians(-75 + visualSteer); model.f_102812_.f_104204_ = (float) Math.toRadians(7);
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103374_.m_104315_(model.f_102812_);
    }

    @Override
    public void drawRiderModel(JeepEntity entity, Player player, float partialTicks,
                               PoseStack matrixStack, VertexConsumer buffers) {
        super.drawRiderModel(entity, player, partialTicks, matrixStack, buffers);
        // Apply the seat overlay: pixel offset converted to blocks, then uniform scale.
        matrixStack.m_85837_(SEAT_X_PX * 0.0625, SEAT_Y_PX * 0.0625, SEAT_Z_PX * 0.0625);
        // Scale comes after the offset, so the offset is not scaled. SEAT_X_PX of 8 moves 0.5
        // block.
        matrixStack.m_85841_(SEAT_SCALE, SEAT_SCALE, SEAT_SCALE);
    }
}
