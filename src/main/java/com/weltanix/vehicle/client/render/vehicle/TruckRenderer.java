/*
 * Draws the truck through the land-vehicle base renderer and adds truck-specific hooks for the
 * steering wheel item and the rider. render wraps the base render in its own pose, so the body
 * shift of 0.5 down and 0.875 back does not leak into later draws. The steering wheel transform
 * comes from SteeringWheelTune when a "truck" entry exists and from fixed defaults otherwise. The
 * seat offsets are public static fields. LiveTune can rewrite them at runtime once
 * registerTunables has run, and drawRiderModel reads the current values on every call.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.AbstractGeckoLandVehicleRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.client.util.SteeringWheelTune;
import com.weltanix.vehicle.entity.spec.EngineProperties;
import com.weltanix.vehicle.entity.vehicle.TruckEntity;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class TruckRenderer extends AbstractGeckoLandVehicleRenderer<TruckEntity> {

    // Lower the whole vehicle in the renderer (blocks). Purely visual.
    private static final double BODY_Y_OFFSET = -0.5;
    // Pull the whole vehicle toward the rear (−Z), in blocks. Purely visual.
    private static final double BODY_Z_OFFSET = -0.875;

    // Rider seat offset (pixels, ×0.0625 = blocks) and scale, relative to the
    // rider's default placement. Live-tunable via LiveTune "truck.seat.*".
    public static double SEAT_X_PX = 1.9;
    public static double SEAT_Y_PX = 0;
    public static double SEAT_Z_PX = -1;
    public static float  SEAT_SCALE = 1f;

    /**
     * Registers four tunables. Each one starts from the field's current value, and its callback
     * writes straight back into that field; the scale is narrowed to float.
     */
    public static void registerTunables() {
        LiveTune.register("truck.seat.x", SEAT_X_PX, v -> SEAT_X_PX = v);
        LiveTune.register("truck.seat.y", SEAT_Y_PX, v -> SEAT_Y_PX = v);
        LiveTune.register("truck.seat.z", SEAT_Z_PX, v -> SEAT_Z_PX = v);
        LiveTune.register("truck.seat.scale", SEAT_SCALE, v -> SEAT_SCALE = (float) v);}
    public TruckRenderer(EntityType<TruckEntity> type) { super(type); }

    @Override
    protected void render(@Nullable TruckEntity vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        // The push and pop pair keeps the body offset local, so only what super.render draws is
        // shifted and the caller's stack comes back unchanged.
        matrixStack.m_85836_();
        matrixStack.m_85837_(0.0, BODY_Y_OFFSET, BODY_Z_OFFSET);
        super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        matrixStack.m_85849_();
    }

    @Override
    protected void renderSteeringWheelItem(@Nullable TruckEntity vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, int light, float partialTicks) {
        // Nothing is drawn without a vehicle or when its steering wheel stack is empty.
        if (vehicle == null || vehicle.getSteeringWheelStack().m_41619_()) return;
        // Tuned transform for "truck" when present, fixed defaults otherwise.
        double[] t = SteeringWheelTune.get("truck");
        // Only indices 0–3 and 6 of the tuned array are read, as x, y, z, angle and scale. Without
        // a tuned entry the defaults are 5.45, 2.8, 3.0, -67.5° and 0.75.
        double x = t != null ? t[0] : 5.45, y = t != null ? t[1] : 2.8,
               z = t != null ? t[2] : 3.0, deg = t != null ? t[3] : -67.5, scale = t != null ? t[6] : 0.75;
        drawSteeringWheel(vehicle, VehicleModelRegistry.RACING_STEERING_WHEEL,
                x, y, z, (float) scale, (float) deg, matrixStack, renderTypeBuffer, light, partialTicks);
    }

    /** Driver only: both arms reach forward to the wheel and pitch in opposite
     *  directions with the steering angle (up to ±12.5° at full lock). */
    @Override
    public void shapeRiderModel(TruckEntity entity, Player player, PlayerModel<?> model, float partialTicks) {
        if (entity.m_6688_() == player) {
            float wheelAngle = steerAngleRef.get(entity, partialTicks).floatValue();
            float topSteerAngle = specRef.get(entity).spec(EngineProperties.class).getMaxSteerAngle();
            // The steer ratio is scaled to at most 12.5°. For example, a wheel angle of 15 against
            // a maximum of 30 gives 0.5 × 12.5 = 6.25°, so the right arm pitches to -81.25° and
            // the left to -68.75°.
            float steeringWheelRotation = wheelAngle / topSteerAngle * 25.0F / 2.0F;
            model.f_102811_.f_104203_ = (float) Math.toRadians(-75.0F - steeringWheelRotation);
            model.f_102811_.f_104204_ = (float) Math.toRadians(-7.0);
            model.f_102812_.f_104203_ = (float) Math.toRadians(-75.0F + steeringWheelRotation);
            model.f_102812_.f_104204_ = (float) Math.toRadians(7.0);
            // The overlay layers copy the arm poses so they follow the arms. Passengers skip this
            // whole block and keep their existing pose.
            model.f_103375_.m_104315_(model.f_102811_);
            model.f_103374_.m_104315_(model.f_102812_);
        }
    }

    @Override
    public void drawRiderModel(TruckEntity entity, Player player,
            float partialTicks, PoseStack matrixStack, VertexConsumer buffers) {
        // The seat offset is applied to the stack after the base hook returns. For example,
        // SEAT_X_PX 1.9 × 0.0625 = 0.11875 blocks and SEAT_Z_PX -1 gives -0.0625 blocks.
        super.drawRiderModel(entity, player, partialTicks, matrixStack, buffers);
        // Shift and scale the rider onto the seat (pixels → blocks).
        matrixStack.m_85837_(SEAT_X_PX * 0.0625, SEAT_Y_PX * 0.0625, SEAT_Z_PX * 0.0625);
        matrixStack.m_85841_(SEAT_SCALE, SEAT_SCALE, SEAT_SCALE);
    }
}
