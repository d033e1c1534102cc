/*
 * Draws the ultralight in three parts: a lowered aircraft body from the base renderer, a
 * code-placed propeller spun by the aircraft's prop angle, and rider poses that depend on the seat
 * slot. Seat, propeller and arm settings are public static fields. registerTunables hooks them
 * into LiveTune, and render, shapeRiderModel and drawRiderModel read them live. The body offset
 * sits inside its own push and pop, so the propeller is placed relative to the unlowered origin.
 * Slot 0 and any lower value get the driver pose and front seat; slot 1 or higher gets the
 * passenger arms and rear seat.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.AbstractGeckoAircraftRenderer;
import com.weltanix.vehicle.client.render.AbstractRigRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.Aircraft;
import com.weltanix.vehicle.entity.vehicle.UltralightEntity;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class UltralightRenderer extends AbstractGeckoAircraftRenderer<UltralightEntity> {

    // Propeller rotation angle (degrees), 0 when unavailable.
    private final AbstractRigRenderer.RenderProp<UltralightEntity, Float> propAngleRef =
            new AbstractRigRenderer.RenderProp<>(
                    Aircraft::propAngle,
                    () -> 0f);
    // Driver seat offset (pixels, ×0.0625 = blocks) and scale.
    public static double SEAT_X_PX, SEAT_Y_PX = 8.6, SEAT_Z_PX = -2.3; public static float SEAT_SCALE = 0.85f;
    // Passenger seat (slot 1) offset and scale.
    public static double SEAT2_X_PX, SEAT2_Y_PX = 8.0, SEAT2_Z_PX = -8.0; public static float SEAT2_SCALE = 0.80f;
    // Propeller placement (pixels) and scale.
    public static double PROP_X_PX, PROP_Y_PX = -7.5, PROP_Z_PX = -3.44; public static float PROP_SCALE = 0.40f;
    // Arm pitch (degrees) for the driver and the passenger.
    public static double ARM_DRIVER_X = -60.0, ARM_PASS_X = 0.0;

    /**
     * Registers fourteen tunables: four for each seat, four for the propeller and two arm pitches.
     * Each callback writes its field, casting the scales to float.
     */
    public static void registerTunables() {
        LiveTune.register("ultralight.seat.x", SEAT_X_PX, v -> SEAT_X_PX = v);
        LiveTune.register("ultralight.seat.y", SEAT_Y_PX, v -> SEAT_Y_PX = v);
        LiveTune.register("ultralight.seat.z", SEAT_Z_PX, v -> SEAT_Z_PX = v);
        LiveTune.register("ultralight.seat.scale", SEAT_SCALE, v -> SEAT_SCALE = (float) v);
        LiveTune.register("ultralight.seat2.x", SEAT2_X_PX, v -> SEAT2_X_PX = v);
        LiveTune.register("ultralight.seat2.y", SEAT2_Y_PX, v -> SEAT2_Y_PX = v);
        LiveTune.register("ultralight.seat2.z", SEAT2_Z_PX, v -> SEAT2_Z_PX = v);
        LiveTune.register("ultralight.seat2.scale", SEAT2_SCALE, v -> SEAT2_SCALE = (float) v);
        LiveTune.register("ultralight.prop.x", PROP_X_PX, v -> PROP_X_PX = v);
        LiveTune.register("ultralight.prop.y", PROP_Y_PX, v -> PROP_Y_PX = v);
        LiveTune.register("ultralight.prop.z", PROP_Z_PX, v -> PROP_Z_PX = v);
        LiveTune.register("ultralight.prop.scale", PROP_SCALE, v -> PROP_SCALE = (float) v);
        LiveTune.register("ultralight.arm.driver", ARM_DRIVER_X, v -> ARM_DRIVER_X = v);
        LiveTune.register("ultralight.arm.pass", ARM_PASS_X, v -> ARM_PASS_X = v);
    }

    public UltralightRenderer(EntityType<UltralightEntity> type) { super(type); }

    @Override
    protected void render(@Nullable UltralightEntity vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        matrixStack.m_85836_();
        // Lower the body (blocks).
        matrixStack.m_85837_(0, -0.671875, 0);
        super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        matrixStack.m_85849_();

        // Propeller: flipped 180° about Y, then spun about Z by the prop angle.
        boolean mounted = vehicle != null
                && (vehicle.previewMode ? vehicle.previewShowTailProp : vehicle.hasPropeller());
        // In preview, the preview toggle alone decides whether the propeller is drawn; otherwise
        // the vehicle's own propeller state decides. A null vehicle draws nothing, so propAngleRef
        // is never queried with null.
        if (mounted) {
            matrixStack.m_85836_();
            // Pixels are converted to blocks: for example, PROP_Y_PX -7.5 → -0.46875 and PROP_Z_PX
            // -3.44 → -0.215. The scale is applied before the rotations.
            matrixStack.m_85837_(PROP_X_PX * 0.0625, PROP_Y_PX * 0.0625, PROP_Z_PX * 0.0625);
            matrixStack.m_85841_(PROP_SCALE, PROP_SCALE, PROP_SCALE);
            matrixStack.m_252781_(Axis.f_252436_.m_252977_(180f));         // model's back, then the spin on top
            float deg = propAngleRef.get(vehicle, partialTicks);
            // Because the spin is pushed after the 180° Y flip, it turns about the flipped frame's
            // Z axis.
            matrixStack.m_252781_(Axis.f_252403_.m_252977_(deg));
            drawDentedPart(vehicle, VehicleModelRegistry.ULTRALIGHT_PROPELLER, matrixStack, renderTypeBuffer, light, partialTicks);
            matrixStack.m_85849_();
        }
    }

    @Override
    public void shapeRiderModel(UltralightEntity entity, Player player,
            PlayerModel<?> model, float partialTicks) {
        // Legs stretched forward, splayed slightly.
        model.f_102813_.f_104203_ = (float) Math.toRadians(-85.0); // right leg
        model.f_102813_.f_104204_ = (float) Math.toRadians(10.0);
        model.f_102814_.f_104203_ = (float) Math.toRadians(-85.0); // left leg
        model.f_102814_.f_104204_ = (float) Math.toRadians(-10.0);
        // Arm pose by seat slot: passengers use ARM_PASS_X, the driver
        // ARM_DRIVER_X with a ±5° splay.
        int slot = entity.getSeatSlots().seatOf(player.m_20148_());
        // Only slots of 1 or more count as passenger; anything lower, including a negative result,
        // takes the driver pose.
        boolean passenger = slot >= 1;
        float px = (float) Math.toRadians(passenger ? ARM_PASS_X : ARM_DRIVER_X);
        float splay = passenger ? 0f : (float) Math.toRadians(5.0);
        // With the defaults, the driver's arms pitch to -60° with a yaw of -5° on the right arm
        // and +5° on the left, while passengers get a pitch of 0° and no splay.
        model.f_102811_.f_104203_ = px; model.f_102811_.f_104204_ = -splay; // right arm
        model.f_102812_.f_104203_ = px; model.f_102812_.f_104204_ = splay;  // left arm
        // The arm and leg poses are copied onto their overlay layers so those layers match.
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103374_.m_104315_(model.f_102812_);
        model.f_103377_.m_104315_(model.f_102813_);
        model.f_103376_.m_104315_(model.f_102814_);
    }
    @Override
    public void drawRiderModel(UltralightEntity entity, Player player,
            float partialTicks, PoseStack matrixStack, VertexConsumer buffers) {
        super.drawRiderModel(entity, player, partialTicks, matrixStack, buffers);
        // Two seats, each with its own offset and scale (slot 1 = rear seat).
        int slot = entity.getSeatSlots().seatOf(player.m_20148_());
        // The slot test matches shapeRiderModel, so the arm pose and the seat offset always pick
        // the same seat.
        boolean rear = slot >= 1;
        double sx = rear ? SEAT2_X_PX : SEAT_X_PX;
        double sy = rear ? SEAT2_Y_PX : SEAT_Y_PX;
        double sz = rear ? SEAT2_Z_PX : SEAT_Z_PX;
        float  ss = rear ? SEAT2_SCALE : SEAT_SCALE;
        // For example, the rear seat moves by 8.0 × 0.0625 = 0.5 up and 0.5 back at scale 0.80,
        // while the front seat moves by 0.5375 up and 0.14375 back at scale 0.85.
        matrixStack.m_85837_(sx * 0.0625, sy * 0.0625, sz * 0.0625);
        matrixStack.m_85841_(ss, ss, ss);
    }
}
