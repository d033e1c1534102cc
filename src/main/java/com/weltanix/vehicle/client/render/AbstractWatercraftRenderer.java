package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.Watercraft;
import com.weltanix.vehicle.entity.spec.RigProperties;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;

/**
 * Watercraft render path: body transform with a visual heave/pitch/roll
 * offset, plus motor, fuel door and ignition. No wheels.
 */
public abstract class AbstractWatercraftRenderer<T extends Watercraft> extends AbstractPoweredRigRenderer<T> {

    public AbstractWatercraftRenderer(
            EntityType<T> type,
            Supplier<RigProperties> defaultProperties) {
        super(type, defaultProperties);
    }

    /**
     * Replaces the rig order. Bob and authored rotation come first, then position and scale, so
     * the rotation is about the unscaled origin. The tire path is never called.
     */
    @Override
    public void placeAndDraw(
            @Nullable T vehicle,
            PoseStack matrixStack,
            MultiBufferSource buffers,
            float partialTicks,
            int light) {

        RigProperties properties = specRef.get(vehicle);
        PartTransform body = properties.getBodyPose();

        matrixStack.m_85836_();
        if (vehicle != null && !vehicle.previewMode) {
            // Apply the visual heave + body pitch/roll before any
            // base position translation. Skipped in preview mode.
            matrixStack.m_85837_(0, vehicle.getBodyVisualHeave(partialTicks), 0);
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(vehicle.getBodyVisualPitch(partialTicks)));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_(vehicle.getBodyVisualRoll(partialTicks)));
        }

        // Authored body rotation.
        matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) body.getRotX()));
        matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) body.getRotY()));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) body.rollOf()));

        // Shared authored position.
        matrixStack.m_85837_(body.getX(), body.getY(), body.getZ());
        matrixStack.m_85837_(0, 0.5, 0);
        matrixStack.m_85837_(0, -0.5, 0);

        float s = (float) body.getScale();
        matrixStack.m_85841_(s, s, s);
        // Total lift is 0.5 + (axle drop + tire lift) × 0.0625, the same sum as the rig body lift.
        // For 4 and 2 px that is 0.875, in scaled units.
        matrixStack.m_85837_(0, 0.5, 0);
        // Axle Drop, then Tire Lift, in pixels.
        matrixStack.m_85837_(0, properties.getAxleDrop() * 0.0625, 0);
        matrixStack.m_85837_(0, properties.getTireLift() * 0.0625, 0);

        render(vehicle, matrixStack, buffers, partialTicks, light);

        // Motor + accessory parts anchored at authored positions.
        drawMotor(vehicle, matrixStack, buffers, partialTicks, light);
        drawFuelDoor(vehicle, matrixStack, buffers, light);
        drawIgnition(vehicle, matrixStack, buffers, light);

        matrixStack.m_85849_();
    }
}
