/*
 * Draws the powered parts of a vehicle on top of the shared rig renderer: the engine
 * (GeckoLib-animated for two engine items, a baked item model otherwise), the fuel door with an
 * attached nozzle or fuel can, the tires and the steering wheel. Each draw method reads vehicle
 * data through RenderProp fields or directly and works inside its own pose entry, opened at the
 * start and closed at the end, so it leaves the caller's transform unchanged. Placement values
 * come from the spec's PartTransform poses, given in sixteenths of a block, and per-entity-type
 * override arrays can replace them. Drawing the nozzle also records the nozzle's world position on
 * the vehicle.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.model.PartModel;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.engine.BigDieselEngine;
import com.weltanix.vehicle.client.render.engine.BigDieselEngineModel;
import com.weltanix.vehicle.client.render.engine.SmallMarineEngine;
import com.weltanix.vehicle.client.render.engine.SmallMarineEngineModel;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.FuelPortType;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.Watercraft;
import com.weltanix.vehicle.entity.spec.EngineProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.ITintable;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Shared renderer logic for all powered vehicles: engine, fuel door with nozzle
 * and fuel can, tires and steering wheel.
 */
public abstract class AbstractPoweredRigRenderer<T extends PoweredRig>
        extends AbstractRigRenderer<T> {

    /**
     * Degrees the steering wheel turns at full steer lock. Both steering methods scale it by steer
     * angle over max steer angle, so with a 35 degree max and a 17.5 degree angle the wheel turns
     * 12.5 degrees.
     */
    private static final float STEERING_WHEEL_TURN = 25.0f;

    /**
     * One shared animatable instance and GeckoLib renderer per engine type.
     */
    private static final BigDieselEngine              BIG_DIESEL          = new BigDieselEngine();
    /**
     * The animatable instances are static and shared by every vehicle drawn with this renderer.
     * drawMotor writes each vehicle's animation state into the instance right before rendering it,
     * so the state must always be set before the render call, never after.
     */
    private static final GeoObjectRenderer<BigDieselEngine>   BIG_DIESEL_RENDERER =
            new GeoObjectRenderer<>(new BigDieselEngineModel());

    private static final SmallMarineEngine            SMALL_MARINE          = new SmallMarineEngine();
    private static final GeoObjectRenderer<SmallMarineEngine> SMALL_MARINE_RENDERER =
            new GeoObjectRenderer<>(new SmallMarineEngineModel());

    /**
     * Each RenderProp pairs a getter on the vehicle with a supplier for a fallback value. The draw
     * methods accept a null vehicle and read through these fields.
     */
    protected final RenderProp<T, ItemStack> motorStackRef            = new RenderProp<>(PoweredRig::getMotorStack, () -> ItemStack.f_41583_);
    protected final RenderProp<T, ItemStack> steeringWheelStackProperty = new RenderProp<>(PoweredRig::getSteeringWheelStack, () -> ItemStack.f_41583_);
    protected final RenderProp<T, Boolean>   fuelDoorRef              = new RenderProp<>(PoweredRig::fuelDoorVisible, () -> true);
    protected final RenderProp<T, Float>     steerAngleRef            = new RenderProp<>(PoweredRig::drawnSteerAngle, () -> 0f);
    protected final RenderProp<T, Boolean>   needsFuelRef             = new RenderProp<>(PoweredRig::needsFuel, () -> false);
    protected final RenderProp<T, FuelPortType> fuelDoorKindRef       = new RenderProp<>(PoweredRig::fuelDoorKind, () -> FuelPortType.DEFAULT);

    public AbstractPoweredRigRenderer(EntityType<T> type, Supplier<RigProperties> defaultProperties) {
        super(type, defaultProperties);
    }

    /**
     * Returns early when the engine spec hides the motor or the motor stack test fails. Otherwise
     * it picks one of three render paths by matching the stack against the two registered engine
     * items.
     */
    protected void drawMotor(@Nullable T vehicle, PoseStack matrixStack,
                              MultiBufferSource buffer, float partialTicks, int light) {
        RigProperties props = specRef.get(vehicle);
        if (!props.spec(EngineProperties.class).showsMotor() || motorStackRef.get(vehicle).m_41619_()) return;
        ItemStack engineStack = motorStackRef.get(vehicle);
        if (engineStack.m_41619_()) return;

        matrixStack.m_85836_();

        // Slight shake while the engine runs with a driver aboard.
        if (vehicle != null && vehicle.motorRunning() && vehicle.m_6688_() != null) {
            Quaternionf rotation = new Quaternionf();
            rotation.mul(Axis.f_252529_.m_252977_(0.5f * (vehicle.f_19797_ % 2)));
            rotation.mul(Axis.f_252403_.m_252977_(0.5f * (vehicle.f_19797_ % 2)));
            rotation.mul(Axis.f_252436_.m_252977_(-0.5f * (vehicle.f_19797_ % 2)));
            matrixStack.m_252781_(rotation);
        }

        // The pose offsets are in pixels: a value of 8 times 0.0625 gives half a block. Both
        // GeckoLib paths then apply translate, uniform scale, and X, Y and Z rotation in that
        // order.
        PartTransform motorPose = props.spec(EngineProperties.class).motorPose();

        if (engineStack.m_150930_(NavItems.DIESEL_LARGE_ENGINE.get())) {
            matrixStack.m_85837_(motorPose.getX() * 0.0625, motorPose.getY() * 0.0625, motorPose.getZ() * 0.0625);
            matrixStack.m_85841_((float) motorPose.getScale(), (float) motorPose.getScale(), (float) motorPose.getScale());
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) motorPose.getRotX()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) motorPose.getRotY()));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) motorPose.rollOf()));
            // The diesel animation runs only with the same condition as the shake above, so an
            // idle or empty vehicle shows a still engine.
            BIG_DIESEL.running = vehicle != null && vehicle.motorRunning() && vehicle.m_6688_() != null;
            BIG_DIESEL_RENDERER.render(matrixStack, BIG_DIESEL, buffer, null, null, light);
        } else if (engineStack.m_150930_(NavItems.SMALL_MOTOR_MARINE_ENGINE.get())) {
            matrixStack.m_85837_(motorPose.getX() * 0.0625, motorPose.getY() * 0.0625, motorPose.getZ() * 0.0625);
            matrixStack.m_85841_((float) motorPose.getScale(), (float) motorPose.getScale(), (float) motorPose.getScale());
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) motorPose.getRotX()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) motorPose.getRotY()));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) motorPose.rollOf()));

            // Animation state: helm turn, propeller spin and direction, nozzle presence.
            float helmDeg = vehicle instanceof Watercraft w ? -w.getHelmAngle() : 0f;
            // The helm angle is negated and converted to radians. Vehicles that are not a
            // Watercraft get 0, so the helm stays centered.
            SMALL_MARINE.helmAngleRad = (float) Math.toRadians(helmDeg);
            double boatSpeed = vehicle != null ? vehicle.getSpeed() : 0;
            // The propeller animates only above 0.1 speed in either direction. spinDirection
            // becomes -1 for negative speed and 1 otherwise, so a speed of exactly 0 counts as
            // forward.
            SMALL_MARINE.running = vehicle != null && vehicle.motorRunning() && Math.abs(boatSpeed) > 0.1;
            SMALL_MARINE.spinDirection = boatSpeed < 0 ? -1f : 1f;
            SMALL_MARINE.nozzleInTank = vehicle != null && (vehicle.nozzleInTank() || vehicle.isNozzlePlugged());
            SMALL_MARINE_RENDERER.render(matrixStack, SMALL_MARINE, buffer, null, null, light);
        } else {
            // Any other engine item is drawn as its baked model. It is lifted by half the motor
            // scale (a scale of 2 lifts it one block) before renderPart applies the pose.
            BakedModel model = ModelRenderUtil.getModel(engineStack);
            matrixStack.m_85837_(0, 0.5 * motorPose.getScale(), 0);
            renderPart(motorPose, model, matrixStack, buffer, -1, light, OverlayTexture.f_118083_);
        }

        matrixStack.m_85849_();
    }

    /**
     * Does nothing without a vehicle. An outer pose entry wraps the whole method, so the live or
     * override shift applied first also moves the door, nozzle and can drawn afterwards.
     */
    protected void drawFuelDoor(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource buffer, int light) {
        if (vehicle == null) return;
        RigProperties props = specRef.get(vehicle);
        PartTransform fuelDoorPose = props.spec(EngineProperties.class).fuelDoorPose();
        FuelPortType doorKind = fuelDoorKindRef.get(vehicle);
        boolean portOpen = vehicle.isNozzlePlugged();

        // Override lookup order: first FuelHoseRenderer.LIVE_OVERRIDES keyed by the entity type's
        // registry path, then NozzleOverrides by entity type. Entries 0 to 2 are pixel offsets, 3
        // to 5 are Y, X and Z rotation, and entry 6, if present, is the door scale.
        double[] live = null;
        {
            net.minecraft.resources.ResourceLocation vKey =
                    net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(vehicle.m_6095_());
            if (vKey != null) live = com.weltanix.vehicle.client.render.FuelHoseRenderer.LIVE_OVERRIDES.get(vKey.m_135815_());
        }
        if (live == null) live = com.weltanix.vehicle.client.render.NozzleOverrides.get(vehicle.m_6095_());

        matrixStack.m_85836_();
        if (live != null) {
            matrixStack.m_85837_(live[0] * 0.0625, live[1] * 0.0625, live[2] * 0.0625);
            // The rotation applies only with at least six entries and a non-zero angle.
            // Translating to the door pivot, rotating and translating back turns the parts around
            // the door position rather than the vehicle origin.
            if (live.length >= 6 && (live[3] != 0 || live[4] != 0 || live[5] != 0)) {
                double cx = fuelDoorPose.getX() * 0.0625;
                double cy = fuelDoorPose.getY() * 0.0625;
                double cz = fuelDoorPose.getZ() * 0.0625;
                matrixStack.m_85837_(cx, cy, cz);
                matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) live[3]));
                matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) live[4]));
                matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) live[5]));
                matrixStack.m_85837_(-cx, -cy, -cz);
            }
        }

        // The door is skipped when it is hidden or when needsFuel is false. The nozzle and can
        // below are still drawn in those cases.
        if (!fuelDoorRef.get(vehicle) || !needsFuelRef.get(vehicle)) {
            /* no fuel door to draw */
        } else {
            // The door shows open while a nozzle or fuel can is attached.
            boolean showOpen = vehicle.nozzleInTank() || portOpen || vehicle.isFuelCanAttached();
            // The chosen model is cast to PartModel. Both suppliers of the FuelPortType therefore
            // have to yield a PartModel.
            Object doorModel = showOpen ? doorKind.openedModel().get() : doorKind.shutModel().get();
            // Scale from entry 6 of the override, applied around the door pivot so the door
            // shrinks or grows in place. With 1.0 the translate-scale-translate steps are skipped.
            double sc = (live != null && live.length >= 7) ? live[6] : 1.0;
            matrixStack.m_85836_();
            if (sc != 1.0) {
                double cx = fuelDoorPose.getX() * 0.0625, cy = fuelDoorPose.getY() * 0.0625, cz = fuelDoorPose.getZ() * 0.0625;
                matrixStack.m_85837_(cx, cy, cz);
                matrixStack.m_85841_((float) sc, (float) sc, (float) sc);
                matrixStack.m_85837_(-cx, -cy, -cz);
            }
            // The door is tinted with the vehicle color, unlike the nozzle and can, which use -1.
            renderPart(fuelDoorPose, ((com.weltanix.vehicle.client.model.PartModel) doorModel).plainModel(), matrixStack, buffer, vehicle.getColor(), light, OverlayTexture.f_118083_);
            matrixStack.m_85849_();
            // One of the two sound hooks is called on every frame the door is drawn.
            if (showOpen) vehicle.openFuelDoorSfx(); else vehicle.closeFuelDoorSfx();
        }
        // A nozzle is drawn only while isNozzlePlugged is true. The door shows open for
        // nozzleInTank as well, but no nozzle model is placed for that case alone.
        if (portOpen) {
            // Nozzle model placed at the fuel port.
            boolean upperPort = (doorKind == FuelPortType.UPPER);
            // Nozzle placement resolves like the door override: BICO_LIVE by registry path, then
            // BicoOverrides. If neither has an entry, FuelHoseRenderer constants are used, with
            // the upper set for FuelPortType.UPPER and the default set for any other kind.
            double[] nz3 = null;
            {
                net.minecraft.resources.ResourceLocation typeKey =
                        net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(vehicle.m_6095_());
                if (typeKey != null) nz3 = com.weltanix.vehicle.client.render.FuelHoseRenderer.BICO_LIVE.get(typeKey.m_135815_());
            }
            if (nz3 == null) nz3 = com.weltanix.vehicle.client.render.BicoOverrides.get(vehicle.m_6095_());
            double nzX = (nz3 != null) ? nz3[0] : (upperPort ? com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_UP_X     : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_DEF_X);
            double nzY = (nz3 != null) ? nz3[1] : (upperPort ? com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_UP_Y     : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_DEF_Y);
            double nzZ = (nz3 != null) ? nz3[2] : (upperPort ? com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_UP_Z     : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_DEF_Z);
            double nzYaw   = (nz3 != null) ? nz3[3] : (upperPort ? com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_UP_YAW   : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_DEF_YAW);
            double nzPitch = (nz3 != null) ? nz3[4] : (upperPort ? com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_UP_PITCH : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_DEF_PITCH);
            double nzRoll  = (nz3 != null) ? nz3[5] : (upperPort ? com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_UP_ROLL  : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_DEF_ROLL);
            matrixStack.m_85836_();
            // Starts from the door position lowered by half a block. The nozzle offset, the door
            // rotation and then the nozzle's own yaw, pitch and roll are applied on top of it.
            matrixStack.m_85837_(fuelDoorPose.getX() * 0.0625,
                                  fuelDoorPose.getY() * 0.0625 - 0.5,
                                  fuelDoorPose.getZ() * 0.0625);
            matrixStack.m_85837_(nzX * 0.0625, nzY * 0.0625, nzZ * 0.0625);
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) fuelDoorPose.getRotX()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) fuelDoorPose.getRotY()));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) fuelDoorPose.rollOf()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) nzYaw));
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) nzPitch));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) nzRoll));
            // Cancel the body scale so the nozzle keeps the same size on any vehicle.
            double bs = props.getBodyPose().getScale();
            // The inverse body scale cancels the body scale: a body scale of 2 gives 0.5 here. A
            // scale of 0 is skipped to avoid dividing by zero.
            if (bs != 0) { float inv = (float) (1.0 / bs); matrixStack.m_85841_(inv, inv, inv); }
            // Per-vehicle nozzle scale, or the default one.
            float nzSc = (float) ((nz3 != null && nz3.length >= 7) ? nz3[6] : com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_SCALE);
            matrixStack.m_85841_(nzSc, nzSc, nzSc);
            ModelRenderUtil.drawTintedModel(VehicleModelRegistry.NOZZLE.plainModel(),
                    net.minecraft.world.item.ItemDisplayContext.NONE, false, matrixStack, buffer, -1,
                    OverlayTexture.f_118083_, light);
            {   // world-space position of the hose connection point on the nozzle
                // The connection constant is mapped through the current pose matrix. The result is
                // treated as relative to the camera, so this only gives a sensible point when it
                // runs inside a frame with the main camera set up.
                org.joml.Vector3f conn = new org.joml.Vector3f(
                        (float) com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_CONN_X,
                        (float) com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_CONN_Y,
                        (float) com.weltanix.vehicle.client.render.FuelHoseRenderer.NZ_CONN_Z);
                matrixStack.m_85850_().m_252922_().transformPosition(conn);
                net.minecraft.client.Camera camInv = net.minecraft.client.Minecraft.m_91087_()
                        .f_91063_.m_109153_();
                // Undoes the camera's yaw (plus 180) and pitch so the offset is in world axes.
                // Adding the camera position then gives the world coordinate passed to
                // setFuelPortWorldPos.
                org.joml.Quaternionf invRot = new org.joml.Quaternionf()
                        .rotateY((float) Math.toRadians(-(camInv.m_90590_() + 180f)))
                        .rotateX((float) Math.toRadians(-camInv.m_90589_()));
                conn.rotate(invRot);
                net.minecraft.world.phys.Vec3 camW = camInv.m_90583_();
                vehicle.setFuelPortWorldPos(new net.minecraft.world.phys.Vec3(
                        camW.f_82479_ + conn.x(), camW.f_82480_ + conn.y(), camW.f_82481_ + conn.z()));
            }
            matrixStack.m_85849_();
        }
        // The fuel can uses the same lookup chain with CAN_LIVE and CanOverrides, falling back to
        // the CAN constants. It also uses the same placement as the nozzle: lowered door position,
        // offset, door rotation, own rotation and inverse body scale.
        if (vehicle.isFuelCanAttached()) {
            double[] can = null;
            {
                net.minecraft.resources.ResourceLocation vKey2 =
                        net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(vehicle.m_6095_());
                if (vKey2 != null) can = com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_LIVE.get(vKey2.m_135815_());
            }
            if (can == null) can = com.weltanix.vehicle.client.render.CanOverrides.get(vehicle.m_6095_());
            double cx = (can != null) ? can[0] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_X;
            double cy = (can != null) ? can[1] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_Y;
            double cz = (can != null) ? can[2] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_Z;
            double cyaw   = (can != null) ? can[3] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_YAW;
            double cpitch = (can != null) ? can[4] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_PITCH;
            double croll  = (can != null) ? can[5] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_ROLL;
            // A missing seventh entry falls back to CAN_SCALE even when the override supplies a
            // position.
            double csc    = (can != null && can.length >= 7) ? can[6] : com.weltanix.vehicle.client.render.FuelHoseRenderer.CAN_SCALE;
            matrixStack.m_85836_();
            matrixStack.m_85837_(fuelDoorPose.getX() * 0.0625,
                                  fuelDoorPose.getY() * 0.0625 - 0.5,
                                  fuelDoorPose.getZ() * 0.0625);
            matrixStack.m_85837_(cx * 0.0625, cy * 0.0625, cz * 0.0625);
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) fuelDoorPose.getRotX()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) fuelDoorPose.getRotY()));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) fuelDoorPose.rollOf()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) cyaw));
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) cpitch));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) croll));
            double bs2 = props.getBodyPose().getScale();
            if (bs2 != 0) { float inv2 = (float) (1.0 / bs2); matrixStack.m_85841_(inv2, inv2, inv2); }
            matrixStack.m_85841_((float) csc, (float) csc, (float) csc);
            // A new FUEL_CAN stack is built each frame and drawn through the item renderer in the
            // FIXED display context with the vehicle's level.
            ItemStack canStack = new ItemStack(com.weltanix.vehicle.init.NavItems.FUEL_CAN.get());
            net.minecraft.client.Minecraft.m_91087_().m_91291_().m_269128_(canStack,
                    ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                    matrixStack, buffer, vehicle.m_9236_(), 0);
            matrixStack.m_85849_();
        }

        matrixStack.m_85849_();
    }

    protected void drawIgnition(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource buffer, int light) {
    }

    @Override
    protected void drawTire(@Nullable T vehicle, WheelDef wc, ItemStack tireStack,
                             BakedModel tireModel, float partialTicks,
                             PoseStack matrixStack,
                             MultiBufferSource buffer, int light) {
        // Wheels whose definition says not to render are skipped. Offsets are in pixels, converted
        // with s = 1/16.
        if (!wc.shouldRender()) return;
        double s = 1 / 16d;
        // The X offset and the half-width shift below are multiplied by side, so its sign decides
        // which way they point.
        int    side        = wc.sideOf().getOffset();
        boolean isSteering = wc.getPosition() == WheelDef.Position.FRONT;

        matrixStack.m_85836_();
        matrixStack.m_85837_(wc.getOffsetX() * s * side, wc.getOffsetY() * s, wc.getOffsetZ() * s);

        Quaternionf rotation = new Quaternionf();
        // Only FRONT wheels turn with the steer angle. Steering is applied before the rolling
        // rotation so the wheel rolls around its steered axis.
        if (isSteering) rotation.mul(Axis.f_252436_.m_252977_(steerAngleRef.get(vehicle, partialTicks)));
        rotation.mul(Axis.f_252529_.m_252977_(-tireAngle(vehicle, wc, partialTicks)));
        // RIGHT wheels get an extra 180 degree yaw so the same model faces outward on both sides.
        if (wc.sideOf() == WheelDef.Side.RIGHT) rotation.mul(Axis.f_252436_.m_252977_(180f));

        if (wc.sideOf() != WheelDef.Side.NONE)
            matrixStack.m_85837_((wc.getWidth() * wc.getScaleX() * 0.5) * s * side, 0, 0);

        // The scale comes before the rotation in the pose, so the model is scaled along its
        // rotated axes. The width shift above uses scaleX directly because it is applied before
        // the scale.
        matrixStack.m_85841_(wc.getScaleX(), wc.getScaleY(), wc.getScaleZ());
        matrixStack.m_252781_(rotation);

        // The tire is tinted from its item stack via ITintable.tintOf.
        ModelRenderUtil.drawTintedModel(tireModel, ItemDisplayContext.NONE, false,
                matrixStack, buffer, ITintable.tintOf(tireStack), OverlayTexture.f_118083_, light);

        matrixStack.m_85849_();
    }

    /**
     * Draws a PartModel steering wheel through drawDentedPart. The position is given in pixels, a
     * base X tilt is applied, and the wheel turns about Y by the normalized steer angle.
     */
    protected void drawSteeringWheel(T vehicle, PartModel model,
                                     double rotX, double rotY, double rotZ,
                                     float scale, float baseAngle,
                                     PoseStack ms, MultiBufferSource buffer,
                                     int light, float pt) {
        final double s   = 1 / 16d;
        float maxSteer   = specRef.get(vehicle).spec(EngineProperties.class).getMaxSteerAngle();
        // Steer angle divided by the spec's max steer angle, giving about -1 to 1 at full lock.
        // The division has no guard for a zero max here.
        float norm       = steerAngleRef.get(vehicle, pt) / maxSteer;

        ms.m_85836_();
        ms.m_85837_(rotX * s, rotY * s, rotZ * s);
        ms.m_85841_(scale, scale, scale);
        ms.m_252781_(Axis.f_252529_.m_252977_(baseAngle));
        ms.m_252781_(Axis.f_252436_.m_252977_(norm * STEERING_WHEEL_TURN));
        drawDentedPart(vehicle, model, ms, buffer, light, pt);
        ms.m_85849_();
    }

    /**
     * Draws the steering wheel item stack, and returns when the stack test fails. The spec's
     * steering wheel transform can be replaced per entity type by SteeringWheelTune.
     */
    protected void renderSteeringWheelItem(@Nullable T vehicle, PoseStack matrixStack,
                                           MultiBufferSource buffer, int light, float partialTicks) {
        ItemStack wheelStack = steeringWheelStackProperty.get(vehicle);
        if (wheelStack.m_41619_()) return;

        RigProperties props = specRef.get(vehicle);
        PartTransform tf   = props.spec(EngineProperties.class).getSteeringWheelTransform();

        // Steering wheel turn proportional to the current steer angle.
        float angle     = steerAngleRef.get(vehicle, partialTicks);
        float maxSteer  = props.spec(EngineProperties.class).getMaxSteerAngle();
        // A max steer angle of 0 gives no turn instead of dividing by zero.
        float steerTurnDegrees = maxSteer != 0 ? (angle / maxSteer) * STEERING_WHEEL_TURN : 0f;

        double rdX = tf.getX(), rdY = tf.getY(), rdZ = tf.getZ();
        double rrX = tf.getRotX(), rrY = tf.getRotY(), rrZ = tf.rollOf();
        double rsc = tf.getScale();
        if (vehicle != null) {
            net.minecraft.resources.ResourceLocation t = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(vehicle.m_6095_());
            // A tuned entry replaces all seven values at once: position in pixels, X/Y/Z rotation,
            // then scale. It is looked up by the entity type's registry path, and there is no
            // lookup for a null vehicle.
            double[] tuned = t != null ? com.weltanix.vehicle.client.util.SteeringWheelTune.get(t.m_135815_()) : null;
            if (tuned != null) {
                rdX = tuned[0]; rdY = tuned[1]; rdZ = tuned[2];
                rrX = tuned[3]; rrY = tuned[4]; rrZ = tuned[5];
                rsc = tuned[6];
            }
        }

        BakedModel model = ModelRenderUtil.getModel(wheelStack);
        matrixStack.m_85836_();
        matrixStack.m_85837_(rdX * 0.0625, rdY * 0.0625, rdZ * 0.0625);
        matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) rrX));
        // The steering turn is added to the Y rotation, so the wheel turns around the same axis
        // the transform already yaws it on.
        matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) rrY + steerTurnDegrees));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) rrZ));
        matrixStack.m_85841_((float) rsc, (float) rsc, (float) rsc);
        ModelRenderUtil.drawTintedModel(model, ItemDisplayContext.NONE, false,
                matrixStack, buffer, -1, OverlayTexture.f_118083_, light);
        matrixStack.m_85849_();
    }
}
