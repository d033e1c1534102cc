/*
 * Draws the motorcycle through the GeckoLib motorcycle base renderer, with its body, steering,
 * rider pose, wheel, motor and seat numbers kept in mutable static fields so LiveTune can change
 * them while the game runs. Nothing is bound until registerTunables runs; it ties each LiveTune
 * key to a setter lambda. Simple knobs only rewrite a field, and the overridden getters read it on
 * the next frame. Wheel, motor and seat knobs also push the edited values into the entity type's
 * shared RigProperties through its dev setters. On each render, preRender shows or hides the
 * "mala" bone before handing off to the base renderer.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.client.render.AbstractGeckoMotorcycleRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.entity.vehicle.RarleyNavidsonEntity;
import com.weltanix.vehicle.init.NavEntities;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/** Rarley Navidson: moto GeckoLib con valores ajustables en vivo (LiveTune). El bone "mala"
 *  (cajas laterales) se oculta cuando no está instalada. */
public class RarleyNavidsonRenderer extends AbstractGeckoMotorcycleRenderer<RarleyNavidsonEntity> {

    // Offset vertical del cuerpo.
    public static double BODY_Y = -0.77;

    // Factor de giro de la horquilla y eje del giro (0 = X, 1 = Y, 2 = Z).
    public static double FORK_FACTOR = 0.35;
    /**
     * Kept as a double so LiveTune can set it; getSteeringAxis rounds it, so 0.4 gives X, 1.6
     * rounds to 2 and gives Z, and any other rounded value, such as 5 or -1, falls back to Y.
     */
    public static double STEER_AXIS  = 1.0;

    // Pose del rider: piernas y brazos (grados), z de los brazos.
    public static double LEG_X = -60.0, ARM_X = -99.0, ARM_SPREAD = 25.0, ARM_Z = -3.0;

    // Avance y inclinación del cuerpo del rider.
    public static double BODY_FWD = 0.0, RIDER_LEAN = 0.0;

    // MALA (cajas laterales): -1 = leer isMalaInstalled(), 0/1 = forzar oculta/visible.
    public static double MALA_DEBUG = -1.0;

    // Ruedas: {x, y, z, sx, sy, sz}.
    public static final double[] WHEEL_FRONT = {0.0, 4.2, 25.0, 1.8, 1.8, 1.8};
    /**
     * The arrays are final, but registerWheel's setters overwrite their elements in place, so each
     * array holds the latest tuned values and is passed whole to applyWheel (indices 0-2 position,
     * 3-5 scale).
     */
    public static final double[] WHEEL_REAR  = {0.0, 4.2, -12.7, 1.8, 1.8, 1.8};

    // Camber de la rueda delantera.
    public static double CAMBER_FRONT = 0.0;

    // Pose del motor: [x, y, z, rx, ry, rz, scale].
    public static final double[] MOTOR_POSE = {0.0, 2.0, 9.5, 0.0, 0.0, 0.0, 1.3};

    // Posiciones de los asientos {x, y, z}; se aplican vía RigProperties.devSetSeat.
    public static final double[][] SEAT_POS = {
            {0.0, 10.0, 1.0},
            {0.0, 14.5, -16.0}
    };
    /**
     * Looks the properties up again on every call instead of caching them; callers treat a null
     * result as "not available yet" and do nothing.
     */
    private static com.weltanix.vehicle.entity.spec.RigProperties rarleyProperties() {
        return com.weltanix.vehicle.entity.spec.RigProperties.get(
                com.weltanix.vehicle.init.NavEntities.RARLEY_NAVIDSON.get());
    }
    /**
     * Builds a replacement WheelDef from the six tuned numbers while carrying the remaining fields
     * over from the wheel already at that index.
     */
    private static void applyWheel(int idx, double[] v) {
        var p = rarleyProperties();
        // Skips the write when the properties are missing or the rig has no wheel at idx; the
        // front wheel uses index 0 and the rear uses index 1.
        if (p == null || idx >= p.getWheels().size()) return;
        com.weltanix.vehicle.common.entity.WheelDef s = p.getWheels().get(idx);
        // Conserva ancho, lado, posición, throwsDebris y shouldRender de la rueda actual; visible.
        p.devSetWheel(idx, new com.weltanix.vehicle.common.entity.WheelDef(
                new net.minecraft.world.phys.Vec3(v[0], v[1], v[2]),
                new net.minecraft.world.phys.Vec3(v[3], v[4], v[5]),
                s.getWidth(), s.sideOf(), s.getPosition(), false,
                s.throwsDebris(), s.shouldRender()));
    }
    /**
     * Rebuilds the whole transform from all seven MOTOR_POSE entries whenever any single entry
     * changes, in PartTransform.create's order: position, three rotations, then uniform scale.
     */
    private static void applyMotor() {
        var p = rarleyProperties();
        if (p == null) return;
        p.getPowered().devSetMotorPose(com.weltanix.vehicle.common.entity.PartTransform.create(
                MOTOR_POSE[0], MOTOR_POSE[1], MOTOR_POSE[2],
                MOTOR_POSE[3], MOTOR_POSE[4], MOTOR_POSE[5], MOTOR_POSE[6]));
    }
    private static void applySeat(int idx) {
        var p = rarleyProperties();
        // idx also indexes SEAT_POS, which has two rows; the seat loop in registerTunables only
        // passes indices below SEAT_POS.length.
        if (p == null || idx >= p.getSeats().size()) return;
        com.weltanix.vehicle.common.SeatDef s = p.getSeats().get(idx);
        double[] v = SEAT_POS[idx];
        // Only the position is replaced; whether the seat drives and its yaw are copied from the
        // existing seat.
        p.devSetSeat(idx, com.weltanix.vehicle.common.SeatDef.of(v[0], v[1], v[2],
                s.drivesFromHere(), s.seatYaw()));
    }

    /**
     * Each registration passes the field's current value as the starting value, so the defaults
     * above are what LiveTune shows first.
     */
    public static void registerTunables() {
        LiveTune.register("rarley.body_y",           BODY_Y,        v -> BODY_Y = v);
        LiveTune.register("rarley.fork_factor",      FORK_FACTOR,   v -> FORK_FACTOR = v);
        LiveTune.register("rarley.steer_axis",       STEER_AXIS,    v -> STEER_AXIS = v);
        LiveTune.register("rarley.leg_x",            LEG_X,         v -> LEG_X = v);
        LiveTune.register("rarley.arm_x",            ARM_X,         v -> ARM_X = v);
        LiveTune.register("rarley.arm_spread",       ARM_SPREAD,    v -> ARM_SPREAD = v);
        LiveTune.register("rarley.arm_z",            ARM_Z,         v -> ARM_Z = v);
        LiveTune.register("rarley.body_fwd",         BODY_FWD,      v -> BODY_FWD = v);
        LiveTune.register("rarley.rider_lean",       RIDER_LEAN,    v -> RIDER_LEAN = v);
        LiveTune.register("rarley.mala_installed",   MALA_DEBUG,    v -> MALA_DEBUG = v);
        // These keys write static fields on the entity class rather than on this renderer, so the
        // same console also tunes entity-side values.
        LiveTune.register("rarley.parked_steer",     RarleyNavidsonEntity.PARKED_STEER, v -> RarleyNavidsonEntity.PARKED_STEER = v);
        LiveTune.register("rarley.parked_lean",      RarleyNavidsonEntity.PARKED_LEAN,  v -> RarleyNavidsonEntity.PARKED_LEAN  = v);
        LiveTune.register("rarley.camber_front",     CAMBER_FRONT,     v -> CAMBER_FRONT = v);
        LiveTune.register("rarley.exhaust.1.x",      RarleyNavidsonEntity.EXHAUST_1_X,  v -> RarleyNavidsonEntity.EXHAUST_1_X  = v);
        LiveTune.register("rarley.exhaust.1.y",      RarleyNavidsonEntity.EXHAUST_1_Y,  v -> RarleyNavidsonEntity.EXHAUST_1_Y  = v);
        LiveTune.register("rarley.exhaust.1.z",      RarleyNavidsonEntity.EXHAUST_1_Z,  v -> RarleyNavidsonEntity.EXHAUST_1_Z  = v);
        LiveTune.register("rarley.exhaust.2.x",      RarleyNavidsonEntity.EXHAUST_2_X,  v -> RarleyNavidsonEntity.EXHAUST_2_X  = v);
        LiveTune.register("rarley.exhaust.2.y",      RarleyNavidsonEntity.EXHAUST_2_Y,  v -> RarleyNavidsonEntity.EXHAUST_2_Y  = v);
        LiveTune.register("rarley.exhaust.2.z",      RarleyNavidsonEntity.EXHAUST_2_Z,  v -> RarleyNavidsonEntity.EXHAUST_2_Z  = v);

        // Caja de la MALA: centro (x, y, z) y tamaño (w, h, d).
        LiveTune.register("rarley.mala_box.x", RarleyNavidsonEntity.MALA_BOX_X, v -> RarleyNavidsonEntity.MALA_BOX_X = v);
        LiveTune.register("rarley.mala_box.y", RarleyNavidsonEntity.MALA_BOX_Y, v -> RarleyNavidsonEntity.MALA_BOX_Y = v);
        LiveTune.register("rarley.mala_box.z", RarleyNavidsonEntity.MALA_BOX_Z, v -> RarleyNavidsonEntity.MALA_BOX_Z = v);
        LiveTune.register("rarley.mala_box.w", RarleyNavidsonEntity.MALA_BOX_W, v -> RarleyNavidsonEntity.MALA_BOX_W = v);
        LiveTune.register("rarley.mala_box.h", RarleyNavidsonEntity.MALA_BOX_H, v -> RarleyNavidsonEntity.MALA_BOX_H = v);
        LiveTune.register("rarley.mala_box.d", RarleyNavidsonEntity.MALA_BOX_D, v -> RarleyNavidsonEntity.MALA_BOX_D = v);

        // Wheel pose/scale: live slots ARE the values; apply moves the physical wheel too.
        registerWheel("rarley.wheel.front.", WHEEL_FRONT, 0);
        registerWheel("rarley.wheel.rear.",  WHEEL_REAR,  1);

        // Motor: cada valor de MOTOR_POSE se aplica con applyMotor().
        String[] K = {"x","y","z","rx","ry","rz","scale"};
        for (int i = 0; i < K.length; i++) {
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final variable, not the loop counter.
            final int idx = i;
            LiveTune.register("rarley.motor." + K[i], MOTOR_POSE[i], v -> { MOTOR_POSE[idx] = v; applyMotor(); });
        }
        // Asientos: cada coordenada se aplica con applySeat().
        for (int s = 0; s < SEAT_POS.length; s++) {
            final int si = s;
            // For example, setting "rarley.seatpos.1.z" writes SEAT_POS[1][2] and then re-applies
            // seat 1 with all three of its coordinates.
            LiveTune.register("rarley.seatpos." + s + ".x", SEAT_POS[s][0], v -> { SEAT_POS[si][0] = v; applySeat(si); });
            LiveTune.register("rarley.seatpos." + s + ".y", SEAT_POS[s][1], v -> { SEAT_POS[si][1] = v; applySeat(si); });
            LiveTune.register("rarley.seatpos." + s + ".z", SEAT_POS[s][2], v -> { SEAT_POS[si][2] = v; applySeat(si); });
        }
    }

    private static void registerWheel(String key, double[] v, int idx) {
        String[] axis = {"x","y","z","sx","sy","sz"};
        for (int i = 0; i < axis.length; i++) {
            final int k = i;
            // For example, "rarley.wheel.rear.sy" writes WHEEL_REAR[4] and then re-applies all six
            // values of that array to wheel 1.
            LiveTune.register(key + axis[i], v[i], val -> { v[k] = val; applyWheel(idx, v); });
        }
    }

    private static boolean isMalaInstalled(@Nullable RarleyNavidsonEntity e) {
        // Any non-negative MALA_DEBUG overrides the entity: 0.3 hides the cases and 0.7 shows
        // them. A negative value defers to the entity, and a null entity counts as not installed.
        if (MALA_DEBUG >= 0) return MALA_DEBUG >= 0.5;
        return e != null && e.isMalaInstalled();
    }

    public RarleyNavidsonRenderer(EntityType<RarleyNavidsonEntity> type) { super(type); }

    @Override protected String getSteeringBoneName() { return "volante"; }

    @Override protected SteerAxis getSteeringAxis() {
        // The rounding is done on every call, so a live edit of STEER_AXIS switches the axis on
        // the next frame.
        int ax = (int) Math.round(STEER_AXIS);
        return ax == 0 ? SteerAxis.X : ax == 2 ? SteerAxis.Z : SteerAxis.Y;
    }

    @Override protected float getForkSteerFactor() { return (float) FORK_FACTOR; }
    /** Camber solo de la rueda delantera (CAMBER_FRONT). */
    @Override protected float getFrontWheelCamberFactor() { return (float) CAMBER_FRONT; }
    @Override protected boolean posesParkedSteering() { return true; }

    /**
     * These getters are read every frame and cast the double knobs to float where the base class
     * expects float.
     */
    @Override protected double getBodyYOffset()   { return BODY_Y; }
    @Override protected float getLegAngleDeg()    { return (float) LEG_X; }
    @Override protected float getArmAngleDeg()    { return (float) ARM_X; }
    @Override protected float getArmSpreadDeg()   { return (float) ARM_SPREAD; }
    @Override protected float getArmForwardZ()    { return (float) ARM_Z; }
    @Override protected float getRiderBodyForwardZ() { return (float) BODY_FWD; }
    @Override protected float getRiderLeanDeg()   { return (float) RIDER_LEAN; }

    @Override
    public void preRender(PoseStack poseStack, RarleyNavidsonEntity e, BakedGeoModel model,
                          @Nullable MultiBufferSource buf, @Nullable VertexConsumer vc,
                          boolean rr, float pt, int pl, int pov, float r, float g, float b, float a) {
        // The bone is written both ways on every call, shown or hidden, so its state always
        // matches the entity being drawn before super.preRender runs.
        boolean mala = isMalaInstalled(e);
        model.getBone("mala").ifPresent(bone -> bone.setHidden(!mala));
        super.preRender(poseStack, e, model, buf, vc, rr, pt, pl, pov, r, g, b, a);
    }
}
