/*
 * Draws the fuel inside the gas pump's tank as one fluid slab whose height follows how full the
 * tank is. The pose is turned about the block centre to match the block's facing, and the slab is
 * then drawn in pixel units scaled to block units.
 */
package com.weltanix.vehicle.client.render.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.block.FacingModelBlock;
import com.weltanix.vehicle.block.entity.FuelingStationTankBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.util.NavFluidUtils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class FuelingStationTankRenderer implements BlockEntityRenderer<FuelingStationTankBlockEntity> {

    /**
     * One pixel in block units, so the constants below are given in 1/16-block pixels.
     */
    private static final float PX = 1F / 16F;
    private static final float ORIGIN_X = 4.01F;
    private static final float ORIGIN_Y = 3.8F;
    private static final float ORIGIN_Z = ORIGIN_X;
    /**
     * With the origin at 4.01, the slab spans 4.01 to 11.99 px, centred on the block's 8 px
     * midline.
     */
    private static final float SIZE_WIDTH = 7.98F;
    private static final float SIZE_DEPTH = SIZE_WIDTH;
    /**
     * Height in pixels of a full tank; the drawn height scales with the fill fraction.
     */
    private static final float FILL_HEIGHT = 10.2F;
    private static final NavFluidUtils.FluidSides FLUID_SIDES =
            new NavFluidUtils.FluidSides(Direction.NORTH, Direction.SOUTH, Direction.UP);

    public FuelingStationTankRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(@NotNull FuelingStationTankBlockEntity blockEntity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.m_58900_();
        if (state.m_60734_() != NavBlocks.GAS_PUMP.get()) return;
        var fluidTank = blockEntity.getFluidTank();
        // An empty tank draws nothing.
        if (fluidTank.isEmpty()) return;

        // Example: 500 of 1000 mB gives 0.5, so the slab is 10.2 * 0.5 = 5.1 px, or 0.31875 block,
        // tall.
        float relativeFill = fluidTank.getFluidAmount() / (float) fluidTank.getCapacity();
        Direction facing = state.m_61143_(FacingModelBlock.DIRECTION);

        poseStack.m_85836_();
        // Translating to the centre and back makes the yaw turn in place rather than about the
        // block corner.
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F * (facing.m_122416_() + 1)));
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        NavFluidUtils.drawFluidSlab(fluidTank, blockEntity.m_58904_(), blockEntity.m_58899_(), poseStack, buffer,
                ORIGIN_X * PX, ORIGIN_Y * PX, ORIGIN_Z * PX, SIZE_WIDTH * PX, FILL_HEIGHT * relativeFill * PX, SIZE_DEPTH * PX,
                packedLight, FLUID_SIDES);

        poseStack.m_85849_();
    }
}
