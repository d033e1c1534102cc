package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.entity.Watercraft;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Generic render shell for any rig family that delegates its visuals to a
 * family-specific {@link AbstractRigRenderer}.
 */
public class VehicleEntityRenderer<T extends MotorRig> extends EntityRenderer<T> {

    /**
     * When true, the renderer draws the vehicle even if frozen.
     */
    public static boolean renderingServicedVehicle = false;

    /**
     * Family-specific visuals. This class only handles visibility, pose push/pop and yaw.
     */
    private final AbstractRigRenderer<T> wrapper;

    public VehicleEntityRenderer(EntityRendererProvider.Context ctx,
                                 AbstractRigRenderer<T> wrapper) {
        super(ctx);
        this.wrapper = wrapper;
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull T entity) {
        return InventoryMenu.f_39692_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers,
                       int light) {
        // Entities that report not alive are skipped entirely.
        if (!entity.m_6084_()) return;
        // Frozen powered rigs are hidden, except while rendering the serviced
        // vehicle and for Watercraft and Rotorcraft.
        if (!renderingServicedVehicle && entity instanceof PoweredRig rig
                && rig.isFrozen()
                && !(entity instanceof Watercraft)
                && !(entity instanceof Rotorcraft)) {
            return;
        }

        // Push/pop keeps preSpin and yaw from leaking into the next entity's pose.
        poseStack.m_85836_();
        // preSpin runs before the yaw. Its transforms therefore act in world-aligned axes, not the
        // rig's turned axes.
        wrapper.preSpin(entity, poseStack, partialTicks);
        // Apply the yaw once on the parent pose before the wrapper draws.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        wrapper.placeAndDraw(entity, poseStack, buffers, partialTicks, light);
        poseStack.m_85849_();
    }
}
