/*
 * Draws the lift block's geo model with a transform chosen per lift type, then draws either the
 * vehicle being serviced or a half-transparent preview of the vehicle under assembly. rotateBlock
 * adds offset, yaw and scale after the facing rotation. Each vehicle path pushes the pose, undoes
 * those three steps in reverse order, then applies its own height, yaw and lift pose before
 * dispatching the entity render and popping. The static tunables are written by LiveTune callbacks
 * and read on every frame. Preview flags and item stacks are set directly on the vehicle entity;
 * the serviced path restores the stacks and yaw afterwards.
 */
package com.weltanix.vehicle.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.assembly.AssemblyProgress;
import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.block.entity.HelipadLiftBlockEntity;
import com.weltanix.vehicle.block.entity.MotorcycleLiftBlockEntity;
import com.weltanix.vehicle.block.entity.PlaneLiftBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.block.lift.LiftGeoPlacement;
import com.weltanix.vehicle.block.lift.VehicleLiftBlock;
import com.weltanix.vehicle.client.render.MarinaLeashRenderer;
import com.weltanix.vehicle.client.render.VehicleEntityRenderer;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.common.HelipadTune;
import com.weltanix.vehicle.common.PlaneTune;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.entity.vehicle.MotorBoatEntity;
import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class VehicleLiftRenderer extends GeoBlockRenderer<VehicleLiftBlockEntity> {

    /**
     * Scale for car lifts, chosen by geoScaleUniform when the lift is neither in place nor a
     * motorcycle lift.
     */
    private static final float FULL_SCALE = 3.175f;              // coches
    private static final float MOTO_SCALE = FULL_SCALE * 0.5f;   // 1.5875 (motos)

    /* Ajustes en vivo del preview del paradero marino, registrados en LiveTune. */
    public static double MARINA_PREVIEW_YAW = 0.0;
    /**
     * X, Y and Z are in pixels: renderAssemblyPreview adds each to the boat's base offset and
     * divides by 16, so a value of 16 moves the preview one block. Yaw is in degrees about Y and
     * is applied only on water lifts.
     */
    public static double MARINA_PREVIEW_X = 0.0;
    public static double MARINA_PREVIEW_Y = 0.0;
    public static double MARINA_PREVIEW_Z = 0.0;

    /** Registra las claves de ajuste en vivo del paradero marino, el helipad y el avión. */
    public static void registerTunables() {
        // Each key is registered with the field's current value and a setter that writes the
        // static field. The render methods read these fields on every frame, so a change shows on
        // the next frame with nothing cached.
        LiveTune.register("marina.preview.yaw", MARINA_PREVIEW_YAW, v -> MARINA_PREVIEW_YAW = v);
        LiveTune.register("marina.preview.x", MARINA_PREVIEW_X, v -> MARINA_PREVIEW_X = v);
        LiveTune.register("marina.preview.y", MARINA_PREVIEW_Y, v -> MARINA_PREVIEW_Y = v);
        LiveTune.register("marina.preview.z", MARINA_PREVIEW_Z, v -> MARINA_PREVIEW_Z = v);
        LiveTune.register("helipad.geo.scale", HelipadTune.geoScale, v -> HelipadTune.geoScale = v);
        LiveTune.register("helipad.geo.y", HelipadTune.geoY, v -> HelipadTune.geoY = v);
        LiveTune.register("helipad.geo.z", HelipadTune.geoZ, v -> HelipadTune.geoZ = v);
        LiveTune.register("helipad.geo.yaw", HelipadTune.geoYaw, v -> HelipadTune.geoYaw = v);
        LiveTune.register("helipad.bb.height", HelipadTune.bbHeight, v -> HelipadTune.bbHeight = v);
        LiveTune.register("helipad.bb.inset", HelipadTune.bbInset, v -> HelipadTune.bbInset = v);
        LiveTune.register("helipad.preview.y", HelipadTune.previewY, v -> HelipadTune.previewY = v);
        // The plane gets a separate scale per axis, read by geoScaleX, geoScaleY and geoScaleZ.
        LiveTune.register("plane.geo.scale.x", PlaneTune.scaleX, v -> PlaneTune.scaleX = v);
        LiveTune.register("plane.geo.scale.y", PlaneTune.scaleY, v -> PlaneTune.scaleY = v);
        LiveTune.register("plane.geo.scale.z", PlaneTune.scaleZ, v -> PlaneTune.scaleZ = v);
        LiveTune.register("plane.geo.x", PlaneTune.geoX, v -> PlaneTune.geoX = v);
        LiveTune.register("plane.geo.y", PlaneTune.geoY, v -> PlaneTune.geoY = v);
        LiveTune.register("plane.geo.z", PlaneTune.geoZ, v -> PlaneTune.geoZ = v);
        LiveTune.register("plane.geo.yaw", PlaneTune.geoYaw, v -> PlaneTune.geoYaw = v);
        LiveTune.register("plane.bb.floor", PlaneTune.bbFloor, v -> PlaneTune.bbFloor = v);
        LiveTune.register("plane.bb.height", PlaneTune.bbHeight, v -> PlaneTune.bbHeight = v);
        LiveTune.register("plane.bb.inset", PlaneTune.bbInset, v -> PlaneTune.bbInset = v);
        LiveTune.register("plane.preview.x", PlaneTune.previewX, v -> PlaneTune.previewX = v);
        LiveTune.register("plane.preview.y", PlaneTune.previewY, v -> PlaneTune.previewY = v);
        LiveTune.register("plane.preview.z", PlaneTune.previewZ, v -> PlaneTune.previewZ = v);
    }
    /**
     * Shared array returned by marinaPreviewBase and used for non-water lifts; it is only read, so
     * one instance serves every call.
     */
    private static final double[] ZERO3 = {0.0, 0.0, 0.0};

    /* Altura del preview con la canastilla arriba: coche 2 bloques, moto 1. */
    private static final double FULL_PREVIEW_Y = 2.0;
    private static final double MOTO_PREVIEW_Y = 1.0;
    private static final double SERVICE_FLOOR_Y = 0.25;

    /**
     * Motorcycle lifts are told apart by block entity class, while the other checks use liftType.
     */
    private static boolean isMoto(VehicleLiftBlockEntity be) {
        return be instanceof MotorcycleLiftBlockEntity;
    }

    private static boolean isWater(VehicleLiftBlockEntity be) {
        return be.liftType() == LiftType.WATER;
    }

    private static boolean isAir(VehicleLiftBlockEntity be) {
        return be.liftType() == LiftType.AIR;
    }

    private static boolean isPlane(VehicleLiftBlockEntity be) {
        return be.liftType() == LiftType.PLANE;
    }

    /** Paraderos sin canastilla (marina, helipad y avión): el vehículo no sube sobre el bloque. */
    private static boolean inPlace(VehicleLiftBlockEntity be) {
        // In-place lifts use scale 1 (the helipad excepted) and a fixed preview height instead of
        // a rising basket.
        return isWater(be) || isAir(be) || isPlane(be);
    }

    /** Escala del modelo: helipad ajustable, paraderos en sitio 1:1, moto la mitad que el coche.
     * El avión usa su propia escala por eje (PlaneTune). */
    private static float geoScaleUniform(VehicleLiftBlockEntity be) {
        // The air check must come before inPlace, because AIR is also in place; reversed, the
        // helipad would get 1.0 instead of its tuned scale. Results: car 3.175, motorcycle 1.5875,
        // marina 1.0. The plane also gets 1.0 here, but the per-axis getters below replace it.
        return isAir(be) ? (float) HelipadTune.geoScale
                : inPlace(be) ? 1.0f
                : isMoto(be) ? MOTO_SCALE : FULL_SCALE;
    }
    private static float geoScaleX(VehicleLiftBlockEntity be) { return isPlane(be) ? (float) PlaneTune.scaleX : geoScaleUniform(be); }
    private static float geoScaleY(VehicleLiftBlockEntity be) { return isPlane(be) ? (float) PlaneTune.scaleY : geoScaleUniform(be); }
    private static float geoScaleZ(VehicleLiftBlockEntity be) { return isPlane(be) ? (float) PlaneTune.scaleZ : geoScaleUniform(be); }

    private static float geoZ(VehicleLiftBlockEntity be) {
        // Plane and helipad read their tuned Z; every other type, water included, takes
        // LiftGeoPlacement.backOffset. Both vehicle paths re-add this value after undoing the
        // model transform, so the vehicle keeps the back offset at its natural scale.
        return isPlane(be) ? (float) PlaneTune.geoZ
                : isAir(be) ? (float) HelipadTune.geoZ : LiftGeoPlacement.backOffset(be.liftType());
    }
    private static float geoYaw(VehicleLiftBlockEntity be) {
        return isPlane(be) ? (float) PlaneTune.geoYaw : isAir(be) ? (float) HelipadTune.geoYaw : LiftGeoPlacement.yaw(be.liftType());
    }

    /** Desplazamiento vertical del modelo: ajustable en avión y helipad, 0 en el resto. */
    private static float geoY(VehicleLiftBlockEntity be) {
        return isPlane(be) ? (float) PlaneTune.geoY : isAir(be) ? (float) HelipadTune.geoY : 0.0f;
    }

    /** Desplazamiento X del modelo: solo el avión lo ajusta. */
    private static float geoX(VehicleLiftBlockEntity be) { return isPlane(be) ? (float) PlaneTune.geoX : 0.0f; }

    /**
     * Used both as the basket's top height and as the divisor for raiseFrac: 2 blocks for cars, 1
     * for motorcycles.
     */
    private static double previewRaisedY(VehicleLiftBlockEntity be) { return isMoto(be) ? MOTO_PREVIEW_Y : FULL_PREVIEW_Y; }

    public VehicleLiftRenderer(BlockEntityRendererProvider.Context context) {
        super(new VehicleLiftGeoModel());
    }

    /** Distancia de vista amplia para que el paradero y su vehículo no desaparezcan. */
    @Override
    public int m_142163_() {
        return 0xFFFF;
    }

    @Override
    public boolean m_5932_(VehicleLiftBlockEntity blockEntity) {
        return true;
    }

    /**
     * Tras la rotación por facing aplica el offset, el yaw y la escala del modelo según el tipo de paradero.
     */
    @Override
    protected void rotateBlock(Direction facing, PoseStack stack) {
        // The offset is applied before the scale, so it is in blocks in the facing frame and is
        // not scaled. Both vehicle paths undo scale, then yaw, then offset; any change to this
        // order must be mirrored there.
        super.rotateBlock(facing, stack);
        VehicleLiftBlockEntity be = getAnimatable();
        stack.m_252880_(geoX(be), geoY(be), geoZ(be));
        stack.m_252781_(Axis.f_252436_.m_252977_(geoYaw(be)));
        stack.m_85841_(geoScaleX(be), geoScaleY(be), geoScaleZ(be));
    }

    @Override
    public void actuallyRender(PoseStack stack, VehicleLiftBlockEntity be, BakedGeoModel model, RenderType renderType, MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only non-water lifts draw the mesh. The water branch reproduces the centring and
        // rotateBlock so the stack holds the same transform; without it, the undo steps in the
        // vehicle paths would invert a transform that was never applied.
        if (be.liftType() != LiftType.WATER) {
            super.actuallyRender(stack, be, model, renderType, buffers, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        } else if (!isReRender) {
            // La marina no pinta malla; solo se prepara la misma transformación del bloque.
            Direction facing = be.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
            stack.m_85837_(0.5, 0.0, 0.5);
            rotateBlock(facing, stack);
        }
        // The vehicle is drawn only on the first pass, not on re-renders, so it appears once per
        // frame.
        if (!isReRender) {
            // El vehículo en servicio se muestra durante SERVICING y LOWERING.
            AssemblyStage st = be.progress().stage();
            // Outside SERVICING and LOWERING, or when no serviced vehicle is returned, control
            // falls through to the assembly preview.
            MotorRig serviced = st != AssemblyStage.SERVICING && st != AssemblyStage.LOWERING ? null
                    : be.getServicedVehicle();
            if (serviced != null) {
                if (isWater(be)) {
                    Direction facing = be.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
                    // Water lifts draw no vehicle here; they hand position, facing and vehicle to
                    // MarinaLeashRenderer. Helipad lifts with a serviced vehicle draw nothing in
                    // this method.
                    MarinaLeashRenderer.enqueue(be.m_58899_(), facing, serviced);
                } else if (!isAir(be)) {
                    renderServicedVehicle(stack, be, serviced, buffers, packedLight, partialTick);
                }
            } else {
                renderAssemblyPreview(stack, be, buffers, packedLight, partialTick);
            }
        }
    }

    /** Renderiza el vehículo real en servicio sobre el paradero, con las piezas del progreso de montaje,
     * y restaura después su estado. */
    private void renderServicedVehicle(PoseStack stack, VehicleLiftBlockEntity be, MotorRig vehicle,
                                       MultiBufferSource buffers, int packedLight, float partialTick) {
        boolean water = isWater(be);
        boolean plane = isPlane(be);
        // Water and plane lifts have no basket, so the vehicle is always shown at full height.
        double raiseFrac = water || plane ? 1.0 : be.getServiceRenderRaiseFraction(partialTick);
        boolean rising = be.progress().stage() == AssemblyStage.SERVICING;
        // The small lift only applies while rising and shrinks to 0 as raiseFrac reaches 1.
        // Example: car at raiseFrac 0.5 while SERVICING gives floor 6/384 × 0.5 = 0.0078125 and
        // serviceY = 2 × 0.5 + 0.0078125 = 1.0078125 blocks.
        double floor = rising ? (6.0 / 384.0) * (1.0 - raiseFrac) : 0.0;
        double serviceY = water ? be.spawnYOffset()
                : plane ? PlaneTune.previewY / 16.0
                : previewRaisedY(be) * raiseFrac + floor;

        // Paired with the pop at the end, so nothing set below leaks into the block render.
        stack.m_85836_();
        // Deshace offset, yaw y escala del modelo en orden inverso a rotateBlock.
        float zOff = geoZ(be);
        // Same inverse of rotateBlock as in renderAssemblyPreview; zOff is kept so it can be
        // re-added without scale at the translate below.
        stack.m_85841_(1f / geoScaleX(be), 1f / geoScaleY(be), 1f / geoScaleZ(be));
        stack.m_252781_(Axis.f_252436_.m_252977_(-geoYaw(be)));
        stack.m_252880_(-geoX(be), -geoY(be), -zOff);
        // Plane offsets are tuned in pixels, so dividing by 16 gives blocks.
        double svcX = plane ? PlaneTune.previewX / 16.0 : 0.0;
        double svcZ = plane ? PlaneTune.previewZ / 16.0 : 0.0;
        stack.m_85837_(svcX, serviceY, zOff + svcZ);
        // The model yaw is re-applied without the model scale, so the vehicle is oriented like the
        // lift mesh but at its own size.
        stack.m_252781_(Axis.f_252436_.m_252977_(geoYaw(be)));
        // Compensa el yaw propio del vehículo para alinearlo con el facing del paradero.
        Direction facing = be.m_58900_().m_61143_(VehicleLiftBlock.f_54117_);
        // The target angle combines the lift facing with the model yaw; subtracting the vehicle's
        // current yaw makes the stack rotation carry the whole orientation.
        float canonicalYaw = facing.m_122435_() + geoYaw(be);
        stack.m_252781_(Axis.f_252436_.m_252977_(canonicalYaw - vehicle.m_146908_()));

        // Transform del vehículo sobre el paradero (en avión sin giro Y).
        PartTransform lift = vehicle.getProperties().getLiftPose();
        // Lift pose values are in pixels (× 0.0625 = ÷ 16). Only Y follows raiseFrac: a pose Y of
        // 8 at raiseFrac 0.5 gives 0.25 blocks.
        stack.m_85837_(lift.getX() * 0.0625, lift.getY() * 0.0625 * raiseFrac, lift.getZ() * 0.0625);
        stack.m_252781_(Axis.f_252529_.m_252977_((float) lift.getRotX()));
        if (!plane) stack.m_252781_(Axis.f_252436_.m_252977_((float) lift.getRotY()));
        stack.m_252781_(Axis.f_252403_.m_252977_((float) lift.rollOf()));
        float liftScale = (float) lift.getScale();
        stack.m_85841_(liftScale, liftScale, liftScale);

        AssemblyProgress progress = be.progress();
        // Engine and steering stacks exist only on PoweredRig, so other rigs keep empty
        // placeholders and skip their restore.
        PoweredRig powered = vehicle instanceof PoweredRig pr ? pr : null;

        // Saved before applyPreviewParts overwrites the vehicle's real stacks with the assembly
        // progress; they are restored after the render.
        ItemStack savedEngine = powered != null ? powered.getMotorStack() : ItemStack.f_41583_;
        ItemStack savedSteering = powered != null ? powered.getSteeringWheelStack() : ItemStack.f_41583_;
        ItemStack savedWheel = vehicle.getTireStack();
        ItemStack savedRear = vehicle.getRearTireStack();

        applyPreviewParts(vehicle, progress);

        vehicle.previewMode = true;
        vehicle.previewAlpha = 1f;
        vehicle.previewShowBody = true;
        vehicle.previewShowEngine = !progress.engine().m_41619_();
        vehicle.previewShowWheels = hasAnyWheel(progress);
        vehicle.previewShowSteeringWheel = !progress.steeringWheel().m_41619_();
        vehicle.previewWheelMask = buildWheelMask(vehicle, progress);

        float savedYaw = vehicle.m_146908_();
        float savedYawO = vehicle.f_19859_;
        // Yaw, previous yaw and m_5618_ are zeroed so the entity adds no rotation of its own on
        // top of the stack; previous yaw is zeroed as well so the partial-tick blend also gives 0.
        vehicle.m_146922_(0f);
        vehicle.f_19859_ = 0f;
        vehicle.m_5618_(0f);

        // The try/finally clears the flag even if the entity render throws, so later vehicle
        // renders are not left in serviced mode.
        VehicleEntityRenderer.renderingServicedVehicle = true;
        try {
            EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
            // Position is 0,0,0 because all placement is already on the pose stack.
            dispatcher.m_114384_(vehicle, 0.0, 0.0, 0.0, 0f, partialTick, stack, buffers, packedLight);
        } finally {
            VehicleEntityRenderer.renderingServicedVehicle = false;
        }

        vehicle.m_146922_(savedYaw);
        vehicle.f_19859_ = savedYawO;
        vehicle.previewMode = false;

        if (powered != null) {
            powered.setMotorStack(savedEngine);
            powered.setSteeringWheelStack(savedSteering);
        }
        vehicle.setTireStack(savedWheel);
        vehicle.setRearTireStack(savedRear);

        stack.m_85849_();
    }

    private void renderAssemblyPreview(PoseStack stack, VehicleLiftBlockEntity be, MultiBufferSource buffers, int packedLight, float partialTick) {
        // A null or non-MotorRig entity fails the instanceof test, and nothing is drawn.
        Entity raw = be.getOrCreatePreviewEntity();
        if (!(raw instanceof MotorRig preview)) return;

        AssemblyProgress progress = be.progress();
        // El preview semitransparente solo se ve en LOWERING o una vez terminada la subida.
        boolean loweringNow = progress.stage() == AssemblyStage.LOWERING;
        // Returns before any flag is set, so while rising the preview entity is left untouched.
        if (!loweringNow && !be.risingDone()) return;

        preview.previewMode = true;
        preview.previewAlpha = 0.5f;
        preview.previewShowBody = true;
        preview.previewShowEngine = !progress.engine().m_41619_();
        preview.previewShowWheels = hasAnyWheel(progress);
        preview.previewShowSteeringWheel = !progress.steeringWheel().m_41619_();
        preview.previewShowRotor = !progress.rotor().m_41619_();
        preview.previewShowTailProp = !progress.tailProp().m_41619_();
        // Barco de vapor: las piezas visibles dependen de lo colocado en los slots del casco.
        if (preview instanceof SteamBoatEntity) {
            // For steam boats these replace the flags set above: blast needs at least 1 of that
            // item in a body slot, and wheels need a stack of 64 from that tag.
            preview.previewShowBlast = bodyHas(progress, Items.f_42770_, 1);
            preview.previewShowWheels = bodyHasTag(progress, ItemTags.f_13168_, 64);
        }
        if (preview instanceof Rotorcraft heli) {
            // A copy is passed, so the rotorcraft does not share the progress's stack.
            heli.setRotorStack(progress.rotor().m_41777_());
            heli.setHasTailProp(!progress.tailProp().m_41619_());
        }

        preview.previewWheelMask = buildWheelMask(preview, progress);

        applyPreviewParts(preview, progress);

        // Unlike the serviced path, the preview entity's yaw is not restored afterwards.
        preview.m_146922_(0f);
        preview.f_19859_ = 0f;
        preview.m_5618_(0f);

        stack.m_85836_();
        // Deshace offset, yaw y escala del modelo en orden inverso a rotateBlock.
        float zOff = geoZ(be);
        stack.m_85841_(1f / geoScaleX(be), 1f / geoScaleY(be), 1f / geoScaleZ(be));
        stack.m_252781_(Axis.f_252436_.m_252977_(-geoYaw(be)));
        stack.m_252880_(-geoX(be), -geoY(be), -zOff);
        boolean inPlace = inPlace(be);
        double raisedY = previewRaisedY(be);
        // Plane and helipad heights are tuned in pixels; other in-place lifts (water) use
        // spawnYOffset, and rising lifts start at the top of the basket.
        double previewY = isPlane(be) ? PlaneTune.previewY / 16.0
                : isAir(be) ? HelipadTune.previewY / 16.0
                : inPlace ? be.spawnYOffset() : raisedY;
        // Durante LOWERING la canastilla baja de forma proporcional a los ticks de descenso.
        if (!inPlace && loweringNow) {
            // Example: loweringTicks 10, partialTick 0.5, travel 40 gives fraction 0.2625, so a
            // car preview sits at 2 × 0.7375 = 1.475 blocks. The min caps it at 0 once travel
            // ends.
            float fraction = Math.min(1f, (be.loweringTicks() + partialTick) / be.loweringTravelTicks());
            previewY = raisedY * (1f - fraction);
        }
        // Outside lowering previewY equals raisedY, so raiseFrac is 1. While lowering it falls
        // with the basket and scales the lift pose Y below.
        double raiseFrac = inPlace ? 1.0 : (raisedY != 0 ? previewY / raisedY : 1.0);
        double previewX = isPlane(be) ? PlaneTune.previewX / 16.0 : 0.0;
        double previewZ = isPlane(be) ? PlaneTune.previewZ / 16.0 : 0.0;
        // Example: motor boat with zero tuning gives Z = -40 / 16 = -2.5 blocks.
        double[] mBase = isWater(be) ? marinaPreviewBase(preview) : ZERO3;
        double mnX = isWater(be) ? (mBase[0] + MARINA_PREVIEW_X) / 16.0 : 0.0;
        double mnY = isWater(be) ? (mBase[1] + MARINA_PREVIEW_Y) / 16.0 : 0.0;
        double mnZ = isWater(be) ? (mBase[2] + MARINA_PREVIEW_Z) / 16.0 : 0.0;
        stack.m_85837_(previewX + mnX, previewY + mnY, zOff + previewZ + mnZ);
        stack.m_252781_(Axis.f_252436_.m_252977_(geoYaw(be)));
        // The marina's extra yaw comes after the model yaw and before the lift pose.
        if (isWater(be)) stack.m_252781_(Axis.f_252436_.m_252977_((float) MARINA_PREVIEW_YAW));

        // Transform del vehículo, con la Y escalada por raiseFrac.
        PartTransform lift = preview.getProperties().getLiftPose();
        stack.m_85837_(lift.getX() * 0.0625, lift.getY() * 0.0625 * raiseFrac, lift.getZ() * 0.0625);
        stack.m_252781_(Axis.f_252529_.m_252977_((float) lift.getRotX()));
        // Here the Y rotation is applied for every lift type, planes included.
        stack.m_252781_(Axis.f_252436_.m_252977_((float) lift.getRotY()));
        stack.m_252781_(Axis.f_252403_.m_252977_((float) lift.rollOf()));
        float liftScale = (float) lift.getScale();
        stack.m_85841_(liftScale, liftScale, liftScale);

        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        dispatcher.m_114384_(preview, 0.0, 0.0, 0.0, 0f, partialTick, stack, buffers, packedLight);

        stack.m_85849_();
    }

    private static boolean hasAnyWheel(AssemblyProgress progress) {
        // True as soon as any front or rear slot holds a stack.
        for (ItemStack w : progress.wheels()) if (!w.m_41619_()) return true;
        for (ItemStack w : progress.rearWheels()) if (!w.m_41619_()) return true;
        return false;
    }

    // ¿Hay en los slots del casco un stack del ítem con al menos la cantidad pedida?
    private static boolean bodyHas(AssemblyProgress progress, net.minecraft.world.item.Item item, int count) {
        for (ItemStack s : progress.bodySlots()) {
            // A matching stack with too small a count does not stop the search; a later slot can
            // still match.
            if (s.m_150930_(item) && s.m_41613_() >= count) return true;
        }
        return false;
    }

    /** {@link #bodyHas} por tag: algún stack del tag con al menos la cantidad pedida. */
    private static boolean bodyHasTag(AssemblyProgress progress, net.minecraft.tags.TagKey<net.minecraft.world.item.Item> tag, int count) {
        for (ItemStack s : progress.bodySlots()) {
            if (s.m_204117_(tag) && s.m_41613_() >= count) return true;
        }
        return false;
    }

    /**
     * Walks the model's wheel list in order and consumes slots in step. Example: wheels F,F,R,R,
     * front slots [A, empty], rear [B] gives mask true,false,true,false; the second rear wheel has
     * no slot. With no rear slots, rear wheels consume front slots in turn.
     */
    private static boolean[] buildWheelMask(MotorRig preview, AssemblyProgress progress) {
        List<WheelDef> wheels = preview.getProperties().getWheels();
        int total = wheels.size();
        boolean[] mask = new boolean[total];
        List<ItemStack> front = progress.wheels();
        List<ItemStack> rear = progress.rearWheels();
        int frontIdx = 0, rearIdx = 0;
        for (int i = 0; i < total; i++) {
            // Las ruedas traseras usan los slots traseros; sin ellos, cuentan como delanteras.
            if (wheels.get(i).getPosition() == WheelDef.Position.REAR && !rear.isEmpty()) {
                mask[i] = rearIdx < rear.size() && !rear.get(rearIdx).m_41619_();
                rearIdx++;
            } else {
                mask[i] = frontIdx < front.size() && !front.get(frontIdx).m_41619_();
                frontIdx++;
            }
        }
        return mask;
    }

    /**
     * Helipad y avión: las luces (bones `lights`/`focoluz`) se pintan a brillo completo.
     */
    @Override
    public void renderRecursively(PoseStack poseStack, VehicleLiftBlockEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Exact, case-sensitive name match, only for helipad and plane lifts; every other bone
        // keeps the incoming light.
        if ((animatable instanceof HelipadLiftBlockEntity || animatable instanceof PlaneLiftBlockEntity) && isLightBone(bone)) packedLight = 0xF000F0;
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private static boolean isLightBone(GeoBone bone) {
        String n = bone.getName();
        return "lights".equals(n) || "focoluz".equals(n);
    }

    /**
     * Only non-empty progress slots replace a part, so an empty slot leaves the vehicle's own
     * stack in place. The first non-empty front and first non-empty rear slot stand for all tires
     * of that axle, each passed as a copy.
     */
    private static void applyPreviewParts(MotorRig preview, AssemblyProgress progress) {
        if (preview instanceof PoweredRig powered) {
            if (!progress.engine().m_41619_()) powered.setMotorStack(progress.engine().m_41777_());
            if (!progress.steeringWheel().m_41619_()) powered.setSteeringWheelStack(progress.steeringWheel().m_41777_());
        }
        ItemStack wheelStack = ItemStack.f_41583_;
        for (ItemStack w : progress.wheels()) if (!w.m_41619_()) { wheelStack = w; break; }
        if (!wheelStack.m_41619_()) preview.setTireStack(wheelStack.m_41777_());
        ItemStack rearStack = ItemStack.f_41583_;
        for (ItemStack w : progress.rearWheels()) if (!w.m_41619_()) { rearStack = w; break; }
        if (!rearStack.m_41619_()) preview.setRearTireStack(rearStack.m_41777_());
    }

    /** Offset base (en píxeles) del preview en la marina según el tipo de barco. */
    private static double[] marinaPreviewBase(MotorRig preview) {
        // Offsets in pixels: both boats sit 40 back, the steam boat also 15 lower. Any other rig
        // gets no base offset.
        if (preview instanceof MotorBoatEntity) return new double[]{0.0, 0.0, -40.0};
        if (preview instanceof com.weltanix.vehicle.entity.vehicle.SteamBoatEntity) return new double[]{0.0, -15.0, -40.0};
        return ZERO3;
    }

}
