/*
 * Draws a two-wheeled GeckoLib vehicle on top of the land-vehicle renderer. placeAndDraw rolls the
 * whole bike by the interpolated chassis roll. render shifts and turns the Gecko body. preRender
 * writes the steering angle into one model bone before GeckoLib draws it. drawTire turns the front
 * wheel by the same fork angle, so wheel and fork agree. shapeRiderModel and drawRiderModel pose
 * the controlling rider from overridable getters and any other passenger from the static PASS_*
 * values; those values are shared by every instance and change at runtime only after
 * registerTunables has linked them to LiveTune.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.TwoWheeler;
import com.weltanix.vehicle.item.ITintable;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public abstract class AbstractGeckoMotorcycleRenderer<T extends TwoWheeler & GeoEntity > extends AbstractGeckoLandVehicleRenderer<T> {

    /**
     * Selects which local rotation of the steering bone preRender overwrites with the fork angle.
     */
    public enum SteerAxis
    {
        X, Y, Z
    }

    protected AbstractGeckoMotorcycleRenderer(EntityType<T> entityType)
    {
        super(entityType);
    }

    /**
     * Yaw in degrees about the vertical axis, applied in render after the vertical shift and
     * before the Gecko body is drawn.
     */
    protected float getBodyYawOffset()
    {
        return 180F;
    }

    /**
     * Vertical shift in blocks, applied in render before the yaw rotation.
     */
    protected double getBodyYOffset()
    {
        return -0.5D;
    }

    /**
     * If the baked model has no bone with this name, preRender's ifPresent skips steering and the
     * fork stays as animated.
     */
    protected String getSteeringBoneName()
    {
        return "fork";
    }
    protected SteerAxis getSteeringAxis()
    {
        return SteerAxis.Z;
    }

    /**
     * Share of the steering angle that fork and front wheel use while ridden: a 20 degree steer
     * angle turns them 20 * 0.35 = 7 degrees.
     */
    protected float getForkSteerFactor()
    {
        return 0.35F;
    }

    // Live-tunable passenger pose: angles in degrees, offsets in pixels
    public static double PASS_ARM_X = 25.0;
    /**
     * Applied as +spread to one arm and -spread to the other, so the arms open symmetrically.
     */
    public static double PASS_ARM_SPREAD = 10.0;
    public static double PASS_LEG_X = -45.0;
    /**
     * Given in pixels and multiplied by 0.0625 in drawRiderModel: PASS_Y = 4 lifts the passenger
     * 0.25 block.
     */
    public static double PASS_X = 0.0, PASS_Y = 4.0, PASS_Z = -3.0;
    /**
     * Each key is registered with the field's current value and a setter that writes the static
     * field, so a change reaches every motorcycle renderer on the next frame.
     */
    public static void registerTunables()
    {
        LiveTune.register("moto.pass.arm_x", PASS_ARM_X, v -> PASS_ARM_X = v);
        LiveTune.register("moto.pass.arm_spread", PASS_ARM_SPREAD, v -> PASS_ARM_SPREAD = v);
        LiveTune.register("moto.pass.leg_x", PASS_LEG_X, v -> PASS_LEG_X = v);
        LiveTune.register("moto.pass.x", PASS_X, v -> PASS_X = v);
        LiveTune.register("moto.pass.y", PASS_Y, v -> PASS_Y = v);
        LiveTune.register("moto.pass.z", PASS_Z, v -> PASS_Z = v);
    }

    /** Rider pose angles (degrees). */
    protected float getLegAngleDeg()      {return -45F; }
    /**
     * Applied in radians as the X rotation of both arms of the controlling rider.
     */
    protected float getArmAngleDeg()      {return  -75F; }
    /**
     * Applied as the arms' Y rotation, positive on one arm and negative on the other.
     */
    protected float getArmSpreadDeg()     {return  20F; }


    /** Shift the rider arms along the model's local Z so the hands reach the grips. */

    protected float getArmForwardZ()      {return 0F; }

    /** Slide the rider's torso along the model's local Z. */

    protected float getRiderBodyForwardZ(){return 0F; }

    /** Lean of the rider (degrees), applied about the local X axis at the lean pivot;
     *  also subtracted from the leg angle. 0 disables. */
    protected float getRiderLeanDeg()     {return 0F; }

    /** Height of the pivot the rider lean rotates around. */
    protected double getRiderLeanPivotY() {return 2.5D; }
    /**
     * Roll applied to the front wheel per degree of steering.
     */
    protected float getFrontWheelCamberFactor() { return 0F; }

    /**
     * The roll is pushed before super runs, so everything super draws tilts as one unit, and the
     * final pop keeps it out of later entities; getBodyRollAngle returns 0 so the ground renderer
     * does not add the same roll a second time.
     */
    @Override
    public void placeAndDraw(@Nullable T rig, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int combinedLight)
    {
        matrixStack.m_85836_();
        float roll = chassisRollRef.get(rig, partialTicks).floatValue();
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(roll));
        super.placeAndDraw(rig, matrixStack, renderTypeBuffer, partialTicks, combinedLight);
        matrixStack.m_85849_();
    }

    @Override
    protected float getBodyRollAngle(@Nullable T rig, float partialTicks)
    {
        // Chassis roll is applied to the whole vehicle in placeAndDraw.
        return 0F;
    }

    /**
     * Offset and yaw stay inside this push/pop pair, so they reach only the Gecko body and not
     * tires or other parts drawn after render returns.
     */
    @Override
    protected void render(@Nullable T rig, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int combinedLight)
    {
        matrixStack.m_85836_();
        matrixStack.m_85837_(0, getBodyYOffset(), 0);
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(getBodyYawOffset()));
        super.render(rig, matrixStack, renderTypeBuffer, partialTicks, combinedLight);
        matrixStack.m_85849_();
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha)
    {
        // Apply steering to the fork bone when the bike is ridden or poses steering while parked.
        boolean ridden = animatable != null && animatable.m_6688_() != null;
        // A null animatable skips steering entirely; an unridden bike steers its fork only when
        // posesParkedSteering is overridden to return true.
        if (animatable != null && (ridden || posesParkedSteering()))
        {
            float steerAngle = steerAngleRef.get(animatable, partialTick).floatValue();
            // Ridden: the fork follows a fraction of the wheel angle; parked: it takes the full angle.
            float forkRad = (float) Math.toRadians(ridden ? steerAngle * getForkSteerFactor() : steerAngle);
            String forkBone = getSteeringBoneName();
            // The rotation is set rather than added, so it replaces whatever value the animation
            // pass in render left on that axis for this bone.
            model.getBone(forkBone).ifPresent(bone ->
            {
                switch (getSteeringAxis())
                {
                    case X:
                        bone.setRotX(forkRad);
                        break;
                    case Y:
                        bone.setRotY(forkRad);
                        break;
                    case Z:
                        bone.setRotZ(forkRad);
                        break;
                }
            });
        }

        // Called last so GeckoLib's pre-render work sees the bone already turned.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /** Whether the fork is posed with the steering angle when no player is riding (preview/parked). Override per bike. */
    protected boolean posesParkedSteering()
    {
        return false;
    }


    /**
     * The controlling passenger gets the overridable rider pose and every other passenger gets the
     * PASS_* values; each pants and sleeve layer copies its limb afterwards so the outer skin
     * layer follows the new pose.
     */
    @Override
    public void shapeRiderModel(T rig, Player rider, PlayerModel<?> riderModel, float partialTicks)
    {
        if(rig.m_6688_() == rider) {
            // Leaning forward bends the legs further: leg -45 with lean 10 gives -55 degrees.
            float legAngle = getLegAngleDeg()-getRiderLeanDeg();
            riderModel.f_102813_.f_104203_ = (float) Math.toRadians(legAngle);
            riderModel.f_102814_.f_104203_ = (float) Math.toRadians(legAngle);
            riderModel.f_103377_.m_104315_(riderModel.f_102813_);
            riderModel.f_103376_.m_104315_(riderModel.f_102814_);

            float spread = getArmSpreadDeg();
            float armZ   = getArmForwardZ();
            riderModel.f_102811_.f_104203_ = (float) Math.toRadians(getArmAngleDeg());
            riderModel.f_102811_.f_104204_ = (float) Math.toRadians( spread);
            // The arm Z shift is set directly in model units, not converted from degrees.
            riderModel.f_102811_.f_104202_ = armZ;
            riderModel.f_102812_.f_104203_ = (float) Math.toRadians(getArmAngleDeg());
            riderModel.f_102812_.f_104204_ = (float) Math.toRadians(-spread);
            riderModel.f_102812_.f_104202_ = armZ;
            riderModel.f_103375_.m_104315_(riderModel.f_102811_);
            riderModel.f_103374_.m_104315_(riderModel.f_102812_);

            // Slides the torso, then copies it onto the jacket layer so both move together.
            riderModel.f_102810_.f_104202_ = getRiderBodyForwardZ();
            riderModel.f_103378_.m_104315_(riderModel.f_102810_);
        }
        else{
            // PASS_LEG_X is read from the tunable field on every call, so live edits show on the
            // next frame.
            float legAngle = (float) Math.toRadians(PASS_LEG_X);
            riderModel.f_102813_.f_104203_ = legAngle;
            riderModel.f_102814_.f_104203_ = legAngle;
            riderModel.f_103377_.m_104315_(riderModel.f_102813_);
            riderModel.f_103376_.m_104315_(riderModel.f_102814_);

            // One arm gets +spread and the other -spread below, mirroring the driver branch.
            float PASS_ARM_X_radian = (float) Math.toRadians(PASS_ARM_X),PASS_ARM_SPREAD_radian = (float) Math.toRadians(PASS_ARM_SPREAD);
            riderModel.f_102811_.f_104203_ = PASS_ARM_X_radian;
            riderModel.f_102811_.f_104204_ = PASS_ARM_SPREAD_radian;
            riderModel.f_102812_.f_104203_ = PASS_ARM_X_radian;
            riderModel.f_102812_.f_104204_ = -PASS_ARM_SPREAD_radian;
            riderModel.f_103375_.m_104315_(riderModel.f_102811_);
            riderModel.f_103374_.m_104315_(riderModel.f_102812_);

        }
    }

    /**
     * Extra transforms are appended after super's; a non-controlling passenger is shifted by the
     * pixel offsets, while the controlling rider is leaned only when the lean is non-zero.
     */
    @Override
    public void drawRiderModel(T rig, Player rider, float partialTicks, PoseStack matrixStack, VertexConsumer buffers)
    {
        super.drawRiderModel(rig, rider, partialTicks, matrixStack, buffers);
        if(rig.m_6688_() != rider) {
            matrixStack.m_85837_(PASS_X*0.0625,PASS_Y*0.0625,PASS_Z*0.0625);
        }
        else
        {
            float lean = getRiderLeanDeg();
            if (lean == 0F) return;
            // The pivot height is passed to translate unscaled, unlike the pixel-based passenger
            // offsets.
            double py = getRiderLeanPivotY();
            // Translate up, rotate, translate back: this makes the lean turn about a horizontal
            // line at the pivot height instead of the model origin.
            matrixStack.m_85837_(0, py, 0);
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(lean));
            matrixStack.m_85837_(0, -py, 0);
        }
    }

    @Override
    protected void drawTire(@Nullable T rig, WheelDef wheel, ItemStack item, BakedModel tire, float partialTicks, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, int combinedLight)
    {
        // Only the front wheel needs steering, so every other position falls back to the inherited
        // drawing.
        if (wheel.getPosition() != WheelDef.Position.FRONT)
        {
            super.drawTire(rig, wheel, item, tire, partialTicks, matrixStack, renderTypeBuffer, combinedLight);
            return;
        }
        // A hidden front wheel returns before anything is pushed, so the pose stack stays
        // balanced.
        if (!wheel.shouldRender())
        {
            return;
        }

        matrixStack.m_85836_();
        // Pixel offsets are converted to blocks; the X offset takes its sign from the wheel's
        // side.
        matrixStack.m_85837_(
                wheel.getOffsetX() * 0.0625 * wheel.sideOf().getOffset(),
                wheel.getOffsetY() * 0.0625,
                wheel.getOffsetZ() * 0.0625
        );

        float steerAngle = steerAngleRef.get(rig, partialTicks).floatValue();
        boolean ridden = rig != null && rig.m_6688_() != null;
        // Same rule as preRender, but kept in degrees for rotationDegrees-style axis calls: ridden
        // with a 20 degree steer, the wheel turns 7 degrees.
        float forkAngle = ridden ? steerAngle * getForkSteerFactor() : steerAngle;
        Quaternionf orientation = new Quaternionf();
        // Rotations compose as camber roll, then steering yaw, then spin; the spin therefore turns
        // the wheel about its own already-steered axle. With the default camber factor of 0 the
        // roll is zero.
        orientation.mul(Axis.f_252403_.m_252977_(forkAngle * getFrontWheelCamberFactor()));
        orientation.mul(Axis.f_252436_.m_252977_(forkAngle));
        orientation.mul(Axis.f_252529_.m_252977_(-tireAngle(rig, wheel, partialTicks)));
        // Moves a sided wheel outward by half its scaled width, converted from pixels to blocks.
        if (wheel.sideOf() != WheelDef.Side.NONE)
        {
            matrixStack.m_85837_(wheel.getWidth() * wheel.getScaleX() / 2.0F * 0.0625 * wheel.sideOf().getOffset(), 0, 0);
        }
        matrixStack.m_85841_(wheel.getScaleX(), wheel.getScaleY(), wheel.getScaleZ());
        // The right-side wheel is turned half a turn about Y so it mirrors the left one.
        if (wheel.sideOf() == WheelDef.Side.RIGHT)
        {
            orientation.mul(Axis.f_252436_.m_252977_(180.0F));
        }
        matrixStack.m_252781_(orientation);
        ModelRenderUtil.drawTintedModel(tire, ItemDisplayContext.NONE, false, matrixStack, renderTypeBuffer, ITintable.tintOf(item), OverlayTexture.f_118083_, combinedLight);
        matrixStack.m_85849_();
    }
}
