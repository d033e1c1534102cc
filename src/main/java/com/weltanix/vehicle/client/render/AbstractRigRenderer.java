/*
 * Draws a motor rig entity. placeAndDraw pushes a pose and applies the spec's body scale, offset
 * and mount lift. It lets the subclass render the body inside the authored rotation, then draws
 * the tires in the unrotated frame. Each per-vehicle value is read through a RenderProp, which
 * falls back to a supplied default when the vehicle is null, so the same path also draws with no
 * entity. drawRiderModel tilts a seated player with the chassis about its seat, and the spin of
 * each tire comes from tireSpinRef.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.model.PartModel;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.common.SeatGeometry;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.item.ITintable;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

public abstract class AbstractRigRenderer<T extends MotorRig> {
    protected static final Minecraft MINECRAFT = Minecraft.m_91087_();
    protected final EntityType<T> type;
    protected final RenderProp<T, RigProperties> specRef;
    /**
     * Body and part tint, read from the vehicle; -1 when there is no vehicle.
     */
    protected final RenderProp<T, Integer> tintRef = new RenderProp<>(T::getColor, () -> -1);
    protected final RenderProp<T, Float> chassisYawRef = new RenderProp<>(T::getChassisYaw, () -> 0.0F);
    protected final RenderProp<T, Float> chassisPitchRef = new RenderProp<>(T::getChassisPitch, () -> 0.0F);
    protected final RenderProp<T, Float> chassisRollRef = new RenderProp<>(T::getChassisRoll, () -> 0.0F);
    protected final RenderProp<T, ItemStack> tireStackRef = new RenderProp<>(T::getTireStack, () -> ItemStack.f_41583_);
    protected final RenderProp<T, ItemStack> rearWheelStackProperty = new RenderProp<>(T::getRearTireStack, () -> ItemStack.f_41583_);
    /**
     * Keyed by a vehicle and wheel pair so one property can give a per-wheel spin angle; tireAngle
     * only calls the two-argument get with a non-null vehicle.
     */
    protected final RenderProp<Pair<T, WheelDef>, Float> tireSpinRef = new RenderProp<>(
            (data, ticks) -> data.getLeft().tireAngle(data.getRight(), ticks), () -> 0.0F);

    public AbstractRigRenderer(
            EntityType<T> entityType,
            Supplier<RigProperties> defaultSpec) {
        this.type = entityType;
        // Built in the constructor because its default comes from the caller: with a null vehicle,
        // every spec lookup in this class uses the supplied default properties.
        this.specRef = new RenderProp<>(T::getProperties, defaultSpec);
    }

    protected abstract void render(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource buffers, float partialTicks, int light);

    public void placeAndDraw(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        // This outer push is matched by the final pop, so the scale and translations below do not
        // leak into the caller's stack.
        matrixStack.m_85836_();
        RigProperties properties = specRef.get(vehicle);
        PartTransform bodyXf = properties.getBodyPose();
        // Scale and translate the body
        float s = (float) bodyXf.getScale();
        matrixStack.m_85841_(s, s, s);
        // Scale is applied before this translation, so the pixel offset is multiplied by it: a Y
        // of 8 pixels at scale 2 moves 8 * 0.0625 * 2 = 1.0 block.
        matrixStack.m_85837_(bodyXf.getX() * 0.0625, bodyXf.getY() * 0.0625, bodyXf.getZ() * 0.0625);

        // Mount position: axle drop plus any authored extra lift put the body
        // on the tires.
        double lift = 0.5 + (properties.getAxleDrop() + properties.getTireLift()) * 0.0625;
        // Example: axle drop 4 and tire lift 2 give 0.5 + 6 * 0.0625 = 0.875. drawTires later
        // moves down by (8 + 4) * 0.0625 = 0.75, so the hubs end 0.125 above this origin, which is
        // the tire lift alone; the axle drop cancels out.
        matrixStack.m_85837_(0.0, lift, 0.0);

        // Body: just the authored rotation around the origin.
        matrixStack.m_85836_();
        applyRotation(matrixStack, bodyXf);

        // The subclass draws inside the inner push, so the authored rotation applies to the body
        // only and is undone by the next pop before the tires are drawn.
        render(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        matrixStack.m_85849_();

        // Tires are drawn outside the body rotation.
        drawTires(vehicle, matrixStack, renderTypeBuffer, partialTicks, light);
        matrixStack.m_85849_();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void preSpin(T vehicle, PoseStack matrixStack, float partialTicks) {

    }

    public void shapeRiderModel(T entity, Player player, PlayerModel<?> model, float partialTicks) {

    }

    public void drawRiderModel(T entity, Player player, float partialTicks, PoseStack matrixStack, VertexConsumer buffers) {
        // This looks up the seat index for the rider's UUID. A negative index, or one not below
        // the spec's seat count, returns before any transform, leaving the stack untouched.
        int index = entity.getSeatSlots().seatOf(player.m_20148_());
        RigProperties properties = entity.getProperties();

        if (index < 0 || index >= properties.getSeats().size()) {
            return;
        }

        SeatDef seat = properties.getSeats().get(index);
        Vec3 seatPos = SeatGeometry.localOffset(seat, properties);

        // This factor is applied to all three seat coordinates. Only x is negated, so the seat's X
        // maps mirrored onto the rider model.
        double PLAYER_SCALE = 64.0 / 60.0;
        double x = -seatPos.f_82479_ * PLAYER_SCALE;
        // Include the rider's own riding offset above the seat.
        double y = (seatPos.f_82480_ + player.m_6049_()) * PLAYER_SCALE + 1.5;
        double z = seatPos.f_82481_ * PLAYER_SCALE;
        // The steps rotate into the seat's yaw, move to the seat point, tilt by chassis pitch and
        // roll, move back and undo the yaw. The net effect tilts the rider about the seat point
        // rather than the model origin, and each step must stay paired with its opposite.
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(-seat.seatYaw()));
        matrixStack.m_85837_(x, y, z);
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(entity.getChassisPitch(partialTicks)));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(-entity.getChassisRoll(partialTicks)));
        matrixStack.m_85837_(-x, -y, -z);
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(seat.seatYaw()));
    }

    protected void drawDentedPart(
            @Nullable T vehicle,
            PartModel model,
            PoseStack matrixStack,
            MultiBufferSource renderTypeBuffer,
            int light,
            float partialTicks) {
        // The plain model is drawn first, then the damage pass; both passes use the same stack and
        // tint.
        drawDentedPart(vehicle, model, matrixStack, renderTypeBuffer, false, light, partialTicks);
        drawDentedPart(vehicle, model, matrixStack, renderTypeBuffer, true, light, partialTicks);
    }

    private void drawDentedPart(
            @Nullable T vehicle,
            PartModel model,
            PoseStack matrixStack,
            MultiBufferSource renderTypeBuffer,
            boolean renderDamage,
            int light,
            float partialTicks) {
        // The damage pass draws only for a vehicle whose damage stage is above zero; a null
        // vehicle or stage 0 draws nothing. Either way it returns before the base render below.
        if (renderDamage) {
            if (vehicle != null && vehicle.getDamageStage() > 0) {
                ModelRenderUtil.drawDentedBody(
                        model.plainModel(),
                        ItemDisplayContext.NONE,
                        false,
                        matrixStack,
                        vehicle.getDamageStage(),
                        tintRef.get(vehicle),
                        OverlayTexture.f_118083_,
                        light);
            }
            return;
        }
        // Base pass: the model gets the possibly null vehicle and the tint, which is -1 when the
        // vehicle is null.
        model.render(vehicle, matrixStack, renderTypeBuffer, tintRef.get(vehicle), light, partialTicks);
    }

    /**
     * Draws {@code model} at the spec-given pose + scale. Used directly
     * for non-wheel accessory parts (steering wheel, engine, etc.).
     */
    protected void renderPart(
            PartTransform position,
            BakedModel model,
            PoseStack matrixStack,
            MultiBufferSource buffer,
            int color,
            int lightTexture,
            int overlayTexture) {
        // A missing transform skips the part without touching the stack.
        if (position == null) return;
        matrixStack.m_85836_();
        // Spec coordinates are in pixels, with a half-block Y drop.
        matrixStack.m_85837_(
                position.getX() * 0.0625,
                position.getY() * 0.0625 - 0.5,
                position.getZ() * 0.0625);
        // Unlike in placeAndDraw, the scale comes after the translation here, so the position is
        // not multiplied by it.
        float s = (float) position.getScale();
        matrixStack.m_85841_(s, s, s);
        applyRotation(matrixStack, position);
        ModelRenderUtil.drawTintedModel(
                model, ItemDisplayContext.NONE, false,
                matrixStack, buffer, color, overlayTexture, lightTexture);
        matrixStack.m_85849_();
    }

    /**
     * Applies a part's authored rotation.
     */
    protected static void applyRotation(PoseStack stack, PartTransform t) {
        // Rotations are multiplied in X, Y, Z order, so a vertex is turned by the roll first, then
        // about Y, then about X.
        stack.m_252781_(Axis.f_252529_.m_252977_((float) t.getRotX()));
        stack.m_252781_(Axis.f_252436_.m_252977_((float) t.getRotY()));
        stack.m_252781_(Axis.f_252403_.m_252977_((float) t.rollOf()));
    }

    protected void drawTires(@Nullable T vehicle, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, float partialTicks, int light) {
        ItemStack frontTire = tireStackRef.get(vehicle);
        ItemStack rearTire = rearWheelStackProperty.get(vehicle);

        // Nothing equipped on either side — nothing to draw.
        if (frontTire.m_41619_() && rearTire.m_41619_()) {
            return;
        }
        // Fall back to the populated slot for both sides when only one is filled.
        if (frontTire.m_41619_()) frontTire = rearTire;
        // After the line above, an empty front has already been filled, so this only fires when
        // the rear was empty and the front filled; both sides then use the front stack.
        if (rearTire.m_41619_()) rearTire = frontTire;

        BakedModel frontTireModel = ModelRenderUtil.getModel(frontTire);
        BakedModel rearTireModel = ModelRenderUtil.getModel(rearTire);
        RigProperties properties = specRef.get(vehicle);
        // Preview only: wheels whose slot is not fitted are hidden.
        boolean[] mask = (vehicle != null && vehicle.previewMode) ? vehicle.previewWheelMask : null;

        List<WheelDef> wheels = properties.getWheels();
        // Drop from the body origin down to the wheel hubs.
        matrixStack.m_85836_();
        // This cancels the 0.5 base and the axle drop added in placeAndDraw, leaving only the tire
        // lift between the body origin and the hubs.
        double toHubs = (-8.0 - properties.getAxleDrop()) * 0.0625;
        matrixStack.m_85837_(0.0, toHubs, 0.0);
        for (int slot = 0; slot < wheels.size(); slot++) {
            WheelDef wheel = wheels.get(slot);
            if (!wheel.shouldRender()) continue;
            // A mask shorter than the wheel list hides every slot past its end.
            if (mask != null && (slot >= mask.length || !mask[slot])) continue; // inactive slot: hidden

            // Any position other than REAR uses the front stack and model.
            boolean rear = wheel.getPosition() == WheelDef.Position.REAR;
            drawTire(vehicle, wheel, rear ? rearTire : frontTire, rear ? rearTireModel : frontTireModel,
                    partialTicks, matrixStack, renderTypeBuffer, light);
        }
        matrixStack.m_85849_();
    }

    protected void drawTire(
            @Nullable T vehicle,
            WheelDef wheel,
            ItemStack tireStack,
            BakedModel model,
            float partialTicks,
            PoseStack matrixStack,
            MultiBufferSource renderTypeBuffer,
            int light) {
        double PX = 0.0625;
        // The side multiplier scales both the X offset and the half-tread shift, so one authored
        // offset serves wheels on either side.
        int mirror = wheel.sideOf().getOffset();

        matrixStack.m_85836_();

        // Position (per-wheel local offset).
        matrixStack.m_85837_(
                wheel.getOffsetX() * PX * mirror,
                wheel.getOffsetY() * PX,
                wheel.getOffsetZ() * PX
        );

        // Tire spin about the X axis.
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-tireAngle(vehicle, wheel, partialTicks)));

        // Offset by half-width on X only for wheels on the left or
        // right edge. Center wheels sit exactly at the center.
        if (wheel.sideOf() != WheelDef.Side.NONE) {
            // Example: width 4 at scaleX 1 gives 4 * 1 * 0.5 * 0.0625 = 0.125 blocks, times the
            // side multiplier. The spin is about X, so it does not change this X shift.
            double halfTread = wheel.getWidth() * wheel.getScaleX() * 0.5 * PX;
            matrixStack.m_85837_(halfTread * mirror, 0, 0);
        }

        // Scaled after the half-tread shift, so that shift is not scaled a second time.
        matrixStack.m_85841_(wheel.getScaleX(), wheel.getScaleY(), wheel.getScaleZ());
        // Right-side tires are turned 180 degrees about Y after scaling, so the model faces the
        // other way on that side.
        if (wheel.sideOf() == WheelDef.Side.RIGHT) {
            matrixStack.m_252781_(Axis.f_252436_.m_252977_(180));
        }
        ModelRenderUtil.drawTintedModel(
                model,
                ItemDisplayContext.NONE,
                false,
                matrixStack,
                renderTypeBuffer,
                ITintable.tintOf(tireStack),
                OverlayTexture.f_118083_,
                light);
        matrixStack.m_85849_();
    }

    /**
     * With a vehicle, the spin comes from tireSpinRef for this wheel at the given partial tick.
     * Without one, it is the default 0 whatever the wheel.
     */
    public float tireAngle(@Nullable T vehicle, @Nullable WheelDef wheel, float partialTicks) {
        if (vehicle != null) {
            return tireSpinRef.get(Pair.of(vehicle, wheel), partialTicks);
        }
        return tireSpinRef.get();
    }

    /**
     * Pairs a getter with a fallback. The default supplier is called again on every null lookup,
     * not cached.
     */
    protected static class RenderProp<V, T> {
        protected BiFunction<V, Float, T> function;
        protected Supplier<T> defaultValue;

        public RenderProp(Function<V, T> function, Supplier<T> defaultValue) {
            // Adapts a one-argument getter by ignoring the tick, so such properties give the same
            // value at any partial tick.
            this((data, ticks) -> function.apply(data), defaultValue);
        }

        public RenderProp(BiFunction<V, Float, T> function, Supplier<T> defaultValue) {
            this.function = function;
            this.defaultValue = defaultValue;
        }

        public T get() {
            return defaultValue.get();
        }

        public T get(@Nullable V vehicle) {
            // Reads at partial tick 0, so a tick-dependent getter used through this overload sees
            // tick 0.
            return get(vehicle, 0.0F);
        }

        public T get(@Nullable V vehicle, float partialTicks) {
            // Only a null vehicle uses the default; a non-null vehicle whose getter returns null
            // passes that null through.
            if (vehicle == null) {
                return defaultValue.get();
            }
            return function.apply(vehicle, partialTicks);
        }
    }
}
