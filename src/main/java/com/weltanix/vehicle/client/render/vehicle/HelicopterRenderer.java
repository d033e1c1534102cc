package com.weltanix.vehicle.client.render.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.render.AbstractGeckoAircraftRenderer;
import com.weltanix.vehicle.client.render.AbstractRigRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.entity.vehicle.HelicopterVehicle;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Helicopter renderer. The body is drawn via {@link AbstractGeckoAircraftRenderer}; the spinning
 * main rotor and tail propeller are separate models drawn on top of it by
 * {@link HelicopterBladeSubRenderer} and {@link HelicopterRearPropSubRenderer}.
 */
public class HelicopterRenderer extends AbstractGeckoAircraftRenderer<HelicopterVehicle> {

    // --- Main-rotor mount ---
    private static final double BLADE_X     = 0.0;
    /**
     * BLADE_Z is -5/32 = -0.15625. The offset is applied before the spin and BLADE_SCALE, so the
     * rotor turns about its mount.
     */
    private static final double BLADE_Y     = 3.1;
    private static final double BLADE_Z     = -5.0 / 32.0;
    private static final float  BLADE_SCALE = 3.2F;

    /**
     * Public and mutable so LiveTune setters can change them at runtime; they are read on every
     * shapeRiderModel call.
     */
    public static double PILOT_ARM_PITCH      = -60.0;   // deg, about X
    public static double PILOT_ARM_SPREAD     = 30.0;    // deg, outward about Y
    public static double PASSENGER_ARM_PITCH  = -5.0;

    /** Registers the rider arm pose tunables. */
    public static void registerTunables() {
        // Each key starts from the current field value, and its setter writes the field straight
        // back.
        LiveTune.register("heli.arm.pilot_pitch",     PILOT_ARM_PITCH,     v -> PILOT_ARM_PITCH = v);
        LiveTune.register("heli.arm.pilot_spread",    PILOT_ARM_SPREAD,    v -> PILOT_ARM_SPREAD = v);
        LiveTune.register("heli.arm.passenger_pitch", PASSENGER_ARM_PITCH, v -> PASSENGER_ARM_PITCH = v);
    }

    private final HelicopterBladeSubRenderer    bladeRenderer    = new HelicopterBladeSubRenderer();
    private final HelicopterRearPropSubRenderer rearPropRenderer = new HelicopterRearPropSubRenderer();

    /**
     * Falls back to 0f, leaving the rotor unturned when no angle is available.
     */
    private final AbstractRigRenderer.RenderProp<HelicopterVehicle, Float> rotorAngleRef =
            new AbstractRigRenderer.RenderProp<>((BiFunction<HelicopterVehicle, Float, Float>) Rotorcraft::rotorAngle, () -> 0f);

    public HelicopterRenderer(EntityType<HelicopterVehicle> type) {
        super(type);
    }

    @Override
    protected void render(@Nullable HelicopterVehicle vehicle, PoseStack matrixStack,
                          MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        // The body is drawn even for a null vehicle; only the rotor and tail-prop passes need one.
        super.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        if (vehicle == null) return;

        // Read once and used only for the main rotor; the tail prop reads its own angle in its
        // sub-renderer.
        float bladeAngle = rotorAngleRef.get(vehicle, partialTicks);

        // --- Main rotor: spun about Y by the rotor angle. Skipped when the vehicle has no rotor
        //     (or the preview hides it). ---
        boolean showBlade = vehicle.previewMode ? vehicle.previewShowRotor : vehicle.hasRotor();
        // In preview mode the preview flags decide alone, whatever hasRotor() returns.
        if (showBlade) {
            matrixStack.m_85836_();
            matrixStack.m_85837_(BLADE_X, BLADE_Y, BLADE_Z);
            matrixStack.m_252781_(Axis.f_252436_.m_252977_(bladeAngle));
            matrixStack.m_85841_(BLADE_SCALE, BLADE_SCALE, BLADE_SCALE);
            bladeRenderer.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
            matrixStack.m_85849_();
        }

        // --- Tail prop: placed by the tunable mount transform; the sub-renderer spins it.
        //     Skipped when the vehicle has no tail prop (or the preview hides it). ---
        boolean showTail = vehicle.previewMode ? vehicle.previewShowTailProp : vehicle.hasTailProp();
        if (showTail) {
            matrixStack.m_85836_();
            // HelicopterTune fields are read every frame, so tuned values show up on the next
            // draw.
            matrixStack.m_85837_(HelicopterTune.tailX, HelicopterTune.tailY, HelicopterTune.tailZ);
            // Turned about X, then Y, then Z, matching the order stated in HelicopterTune.
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) HelicopterTune.tailRotX));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) HelicopterTune.tailRotY));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) HelicopterTune.tailRotZ));
            // Scaling comes after the offset and turns, so tailScale resizes the prop without
            // moving its mount.
            float ts = (float) HelicopterTune.tailScale;
            matrixStack.m_85841_(ts, ts, ts);
            rearPropRenderer.render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
            matrixStack.m_85849_();
        }
    }

    @Override
    public void preRender(PoseStack poseStack, HelicopterVehicle animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // Hide the {@code rear_propeller} bone on the body model — otherwise it stays visible
        // (frozen) while the sub-renderer draws the spinning prop.
        model.getBone("rear_propeller").ifPresent(b -> b.setHidden(true));
        // The bone is hidden before the base preRender on every frame, not just once.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void shapeRiderModel(HelicopterVehicle entity, Player player, PlayerModel<?> model,
                                float partialTicks) {
        // Only the rider in seat slot 0 counts as pilot; everyone else gets the passenger pose.
        boolean pilot = entity.getSeatSlots().seatOf(player.m_20148_()) == 0;
        // For the pilot, -60 deg is about -1.047 rad. Passengers get -5 deg and no spread.
        float pitch = (float) Math.toRadians(pilot ? PILOT_ARM_PITCH : PASSENGER_ARM_PITCH);
        float spread = pilot ? (float) Math.toRadians(PILOT_ARM_SPREAD) : 0f;
        // The spread is applied with opposite signs on the two parts, so the pose is mirrored: 30
        // deg gives -0.524 and +0.524 rad.
        model.f_102811_.f_104203_ = pitch; model.f_102811_.f_104204_ = -spread;
        model.f_102812_.f_104203_ = pitch; model.f_102812_.f_104204_ =  spread;
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103374_.m_104315_(model.f_102812_);
    }
}
