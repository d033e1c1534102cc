/*
 * Places and draws a ground rig inside one pushed pose. The pose is scaled by the body pose, then
 * lifted by axle drop and tire lift. The body is drawn with chassis roll and pitch plus its own
 * pose rotations, followed by the tires, motor and steering-wheel item, which carry no chassis
 * tilt. The fuel door reapplies only roll and pitch, and the ignition is drawn last. In preview
 * mode, per-part flags on the rig choose which parts appear; outside preview, or with a null rig,
 * every part is drawn.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.entity.spec.RigProperties;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;

public abstract class AbstractGroundRigRenderer<T extends GroundRig> extends AbstractPoweredRigRenderer<T> {

    public AbstractGroundRigRenderer(EntityType<T> entityType,
                                Supplier<RigProperties> defaultProperties) {
        super(entityType, defaultProperties);
    }

    @Override
    public void placeAndDraw(@Nullable T rig, PoseStack matrixStack,
                             MultiBufferSource renderTypeBuffer, float partialTicks, int combinedLight) {
        matrixStack.m_85836_();
        final double PX = 1D / 16D;
        RigProperties properties = this.specRef.get(rig);
        PartTransform body = properties.getBodyPose();

        // Scale by the body pose, then lift the body above the ground by axle drop and tire lift.
        float bodyScale = (float) body.getScale();
        // Pixels to blocks on top of half a block: axle drop 2 and tire lift 1 give 0.5 + 3 *
        // 0.0625 = 0.6875.
        double bodyY = 0.5
                + (properties.getAxleDrop() + properties.getTireLift()) * 0.0625;
        // Scaling comes before the translate, so the offsets are scaled too: a body X of 8 pixels
        // at scale 2 moves one block.
        matrixStack.m_85841_(bodyScale, bodyScale, bodyScale);
        matrixStack.m_85837_(
                body.getX() * 0.0625,
                body.getY() * 0.0625 + bodyY,
                body.getZ() * 0.0625);

        // Outside preview mode, or with a null rig, every flag below is true.
        boolean livePreviewGround = rig != null && rig.previewMode;
        boolean previewBody = !livePreviewGround || rig.previewShowBody;
        boolean previewWheels = !livePreviewGround || rig.previewShowWheels;
        boolean previewEngine = !livePreviewGround || rig.previewShowEngine;
        boolean previewSteeringWheel = !livePreviewGround || rig.previewShowSteeringWheel;
        // The body's rotations sit in their own push/pop pair, so tires, motor and steering wheel
        // share the lift and scale but not the tilt.
        if (previewBody) {
            matrixStack.m_85836_();
            matrixStack.m_252781_(Axis.f_252403_.m_252977_(getBodyRollAngle(rig, partialTicks)));
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(getBodyPitchAngle(rig, partialTicks)));
            matrixStack.m_252781_(Axis.f_252529_.m_252977_((float) body.getRotX()));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float) body.getRotY()));
            matrixStack.m_252781_(Axis.f_252403_.m_252977_((float) body.rollOf()));
            render(rig, matrixStack, renderTypeBuffer, partialTicks, combinedLight);
            matrixStack.m_85849_();
        }
        if (previewWheels)
            drawTires(rig, matrixStack, renderTypeBuffer, partialTicks, combinedLight);
        if (previewEngine)
            drawMotor(rig, matrixStack, renderTypeBuffer, partialTicks, combinedLight);
        if (previewSteeringWheel)
            renderSteeringWheelItem(rig, matrixStack, renderTypeBuffer, combinedLight, partialTicks);
        // A preview rig with alpha below 1 is treated as a see-through ghost and gets no fuel
        // door.
        boolean translucentGhost = livePreviewGround && rig.previewAlpha < 1.0F;
        // Only chassis roll and pitch are reapplied here, not the body pose rotations used for the
        // body.
        if (previewBody && !translucentGhost) {
            matrixStack.m_85836_();
            matrixStack.m_252781_(Axis.f_252403_.m_252977_(getBodyRollAngle(rig, partialTicks)));
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(getBodyPitchAngle(rig, partialTicks)));
            drawFuelDoor(rig, matrixStack, renderTypeBuffer, combinedLight);
            matrixStack.m_85849_();
        }
        // Drawn whatever the preview flags say.
        drawIgnition(rig, matrixStack, renderTypeBuffer, combinedLight);
        matrixStack.m_85849_();
    }

    /**
     * Overridable hook; the motorcycle renderer returns 0 here because it rolls the whole vehicle
     * itself.
     */
    protected float getBodyRollAngle(@Nullable T rig, float partialTicks)
    {
        return chassisRollRef.get(rig, partialTicks).floatValue();
    }

    protected float getBodyPitchAngle(@Nullable T rig, float partialTicks)
    {
        return chassisPitchRef.get(rig, partialTicks).floatValue();
    }
}
