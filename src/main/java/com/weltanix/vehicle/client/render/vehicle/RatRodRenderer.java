/*
 * Draws the rat rod through the GeckoLib land-vehicle base renderer. It adds a lowered, slightly
 * tilted body, a steering wheel drawn here, a "capota" bone that also stops the motor from being
 * drawn, a spinning "radiator" bone, and its own rider pose and seat offset. Static knobs are
 * bound to LiveTune keys by registerTunables and read each frame. render wraps the base render and
 * the steering wheel in one pose-stack transform, and renderSteeringWheelItem is emptied, so
 * render's drawSteeringWheel call is where this class draws the wheel.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.AbstractGeckoLandVehicleRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.spec.EngineProperties;
import com.weltanix.vehicle.entity.vehicle.RatRodEntity;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class RatRodRenderer extends AbstractGeckoLandVehicleRenderer<RatRodEntity> {

    // Offset vertical del cuerpo del vehículo.
    private static final double BODY_Y_OFFSET = -0.7375;

    // === Live-tune knobs (LiveTune console) ===
    // Posición (px), escala y ángulo del volante.
    public static double STEER_X = 0.0;
    public static double STEER_Y = 10.0;
    public static double STEER_Z = 4.0;
    public static float  STEER_SCALE = 0.6f;
    public static float  STEER_ANGLE = -67.5f;

    // CAPOTA: -1 = lee e.isCapotaClosed(); 0/1 = fuerza abierta/cerrada.
    public static double CAPOTA_DEBUG = -1;

    private static boolean isCapotaClosed(@Nullable RatRodEntity e) {
        // A non-negative CAPOTA_DEBUG overrides the entity: 0.3 forces it open and 0.7 forces it
        // closed. A null entity counts as open.
        if (CAPOTA_DEBUG >= 0) return CAPOTA_DEBUG >= 0.5;
        return e != null && e.isCapotaClosed();
    }

    // Radiador (ventilador): velocidad en grados por tick y eje de giro (0/1/2 = X/Y/Z).
    public static double RAD_FAN_SPEED = 35;
    /**
     * Rounded in preRender: 0 spins about X and 1 about Y; any other rounded value, such as 2, 3
     * or -1, spins about Z.
     */
    public static double RAD_FAN_AXIS  = 2;

    // Asiento del rider: offset en px y escala.
    public static double SEAT_X_PX = -7;
    public static double SEAT_Y_PX = 3.5;
    public static double SEAT_Z_PX = 5;
    public static float  SEAT_SCALE = 0.85f;

    public static void registerTunables() {
        LiveTune.register("ratrod.steer.x",     STEER_X,     v -> STEER_X = v);
        LiveTune.register("ratrod.steer.y",     STEER_Y,     v -> STEER_Y = v);
        LiveTune.register("ratrod.steer.z",     STEER_Z,     v -> STEER_Z = v);
        // LiveTune hands over doubles, so the float knobs are cast in their setters.
        LiveTune.register("ratrod.steer.scale", STEER_SCALE, v -> STEER_SCALE = (float) v);
        LiveTune.register("ratrod.steer.angle", STEER_ANGLE, v -> STEER_ANGLE = (float) v);
        // Visibilidad de la capota.
        LiveTune.register("ratrod.capota_closed", CAPOTA_DEBUG, v -> CAPOTA_DEBUG = v);
        // Radiador: velocidad y eje.
        LiveTune.register("ratrod.fan.speed", RAD_FAN_SPEED, v -> RAD_FAN_SPEED = v);
        LiveTune.register("ratrod.fan.axis",  RAD_FAN_AXIS,  v -> RAD_FAN_AXIS = v);
        // Asiento del rider.
        LiveTune.register("ratrod.seat.x",     SEAT_X_PX,     v -> SEAT_X_PX = v);
        LiveTune.register("ratrod.seat.y",     SEAT_Y_PX,     v -> SEAT_Y_PX = v);
        LiveTune.register("ratrod.seat.z",     SEAT_Z_PX,     v -> SEAT_Z_PX = v);
        LiveTune.register("ratrod.seat.scale", SEAT_SCALE,    v -> SEAT_SCALE = (float) v);
    }

    public RatRodRenderer(EntityType<RatRodEntity> type) {
        super(type);
    }

    @Override
    protected void render(@Nullable RatRodEntity ratrod, PoseStack poseStack,
                          MultiBufferSource bufferSource, float partialTick, int light) {
        // Baja el cuerpo y lo inclina 2° en X, aislado entre push/pop.
        poseStack.m_85836_();
        poseStack.m_85837_(0, BODY_Y_OFFSET, 0);
        // The tilt is applied after the translation, so it pivots about the lowered origin.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(2.0f));
        super.render(ratrod, poseStack, bufferSource, partialTick, light);
        // Drawn after super.render but before the pop, so the steering wheel sits in the same
        // lowered and tilted frame as the body.
        drawSteeringWheel(ratrod, VehicleModelRegistry.RACING_STEERING_WHEEL,
                STEER_X, STEER_Y, STEER_Z, STEER_SCALE, STEER_ANGLE,
                poseStack, bufferSource, light, partialTick);
        // Restores the stack so the offset and tilt do not leak into whatever is drawn after this
        // vehicle.
        poseStack.m_85849_();
    }

    @Override
    public void preRender(PoseStack poseStack, RatRodEntity e, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float r, float g, float b, float a) {
        boolean closed = isCapotaClosed(e);
        // The bone is visible only while the hood is closed, and it is set in both directions on
        // every call.
        model.getBone("capota").ifPresent(bone -> bone.setHidden(!closed));

        // Radiador: gira solo con conductor y motor en marcha, sumado sobre la rotación inicial
        // en el eje RAD_FAN_AXIS.
        boolean runningMotor = e != null && e.m_6688_() != null && e.motorRunning();
        // The angle is driven by the entity's tick counter and is never wrapped. For example,
        // 100.5 ticks at 35 degrees per tick gives 3517.5 degrees, about 61.39 radians. When the
        // motor is not running the angle is 0, which puts the bone back to its initial rotation.
        float fanRad = runningMotor
                ? (float) Math.toRadians((e.f_19797_ + partialTick) * RAD_FAN_SPEED)
                : 0f;
        model.getBone("radiator").ifPresent(bone -> {
            // Starting from the initial snapshot instead of the bone's current rotation keeps the
            // spin from building up frame after frame.
            BoneSnapshot s = bone.getInitialSnapshot();
            int ax = (int) Math.round(RAD_FAN_AXIS);
            if (ax == 0)      bone.setRotX(s.getRotX() + fanRad);
            else if (ax == 1) bone.setRotY(s.getRotY() + fanRad);
            else              bone.setRotZ(s.getRotZ() + fanRad);
        });

        super.preRender(poseStack, e, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, r, g, b, a);
    }

    /**
     * Uses the same isCapotaClosed rule as preRender, so the hood bone and the motor's visibility
     * agree, including when CAPOTA_DEBUG forces them.
     */
    @Override
    protected void drawMotor(@Nullable RatRodEntity e, PoseStack pose,
                             MultiBufferSource buf, float pt, int light) {
        if (isCapotaClosed(e)) return;                   // la capota cerrada oculta el motor
        super.drawMotor(e, pose, buf, pt, light);
    }

    // El volante se dibuja en render() con drawSteeringWheel.
    @Override
    protected void renderSteeringWheelItem(@Nullable RatRodEntity e, PoseStack pose,
                                           MultiBufferSource buf, int light, float pt) { /* no-op */ }

    @Override
    public void shapeRiderModel(RatRodEntity entity, Player player, PlayerModel<?> model, float partialTicks) {
        // The custom pose is applied only to the player controlling the vehicle; other riders keep
        // whatever pose the model already has.
        if (entity.m_6688_() == player) {
            model.f_102813_.f_104203_ = (float) Math.toRadians(-85.0);
            model.f_102813_.f_104204_ = (float) Math.toRadians(-2.0);
            model.f_102814_.f_104203_ = (float) Math.toRadians(-85.0);
            model.f_102814_.f_104204_ = (float) Math.toRadians(2.0);
            // Los brazos siguen el giro del volante.
            float wheelAngle = steerAngleRef.get(entity, partialTicks).floatValue();
            float topSteerAngle = specRef.get(entity).spec(EngineProperties.class).getMaxSteerAngle();
            // Scales the current steer angle to at most 12.5 degrees at full lock. For example, 20
            // of a 40-degree maximum gives 20/40*25/2 = 6.25, putting one arm at -81.25 degrees
            // and the other at -68.75.
            float steeringWheelRotation = wheelAngle / topSteerAngle * 25.0F / 2.0F;
            model.f_102811_.f_104203_ = (float) Math.toRadians(-75.0F - steeringWheelRotation);
            model.f_102811_.f_104204_ = (float) Math.toRadians(-7.0);
            model.f_102812_.f_104203_ = (float) Math.toRadians(-75.0F + steeringWheelRotation);
            model.f_102812_.f_104204_ = (float) Math.toRadians(7.0);
        }
    }

    @Override
    public void drawRiderModel(RatRodEntity entity, Player player, float partialTicks, PoseStack matrixStack,
                               VertexConsumer buffers) {
        // The seat offset and scale are added after the base call, so they stack on top of the
        // transform it leaves on matrixStack.
        super.drawRiderModel(entity, player, partialTicks, matrixStack, buffers);
        // Offset del asiento en px (1/16 de bloque) y escala del rider.
        matrixStack.m_85837_(SEAT_X_PX * 0.0625, SEAT_Y_PX * 0.0625, SEAT_Z_PX * 0.0625);
        matrixStack.m_85841_(SEAT_SCALE, SEAT_SCALE, SEAT_SCALE);
    }
}
