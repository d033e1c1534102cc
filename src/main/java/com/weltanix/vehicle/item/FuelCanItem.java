/*
 * Portable fluid container that moves fluid between itself and a block entity exposing a fluid
 * handler on the clicked face. Each stack gets a FluidHandlerItemStack sized by the capacity
 * supplier, and the bar and colour methods read that handler's first tank. A use with a player
 * present moves at most the configured per-use amount, calling transferFluid with the tank first
 * when m_6047_ is true and with the can first otherwise.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.util.NavFluidUtils;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStack;

import org.jetbrains.annotations.NotNull;

public class FuelCanItem extends Item {
    private final Supplier<Integer> capacity;

    public FuelCanItem(Supplier<Integer> capacity, Properties properties) {
        super(properties);
        this.capacity = capacity;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack itemStack, UseOnContext ctx) {
        // Without a player the direction below can't be chosen, so default handling applies.
        if (ctx.m_43723_() == null) {
            return super.onItemUseFirst(itemStack, ctx);
        }

        BlockEntity blockEntity = ctx.m_43725_().m_7702_(ctx.m_8083_());

        if (blockEntity == null) {
            return super.onItemUseFirst(itemStack, ctx);
        }

        // The handler is looked up for the clicked face, so a block that exposes none on that side
        // counts as having no tank.
        IFluidHandler fluidTank = blockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, ctx.m_43719_()).resolve().orElse(null);
        IFluidHandlerItem fuelCan = itemStack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElse(null);

        // If either side lacks a fluid handler, the parent decides the result.
        if (fluidTank == null || fuelCan == null) {
            return super.onItemUseFirst(itemStack, ctx);
        }

        // Read from the server config on every use, so a config change takes effect without
        // rebuilding the item.
        int fillPerTick = fillPerTick();

        if (ctx.m_43723_().m_6047_()) {
            NavFluidUtils.transferFluid(fluidTank, fuelCan, fillPerTick);
        } else {
            NavFluidUtils.transferFluid(fuelCan, fluidTank, fillPerTick);
        }

        // SUCCESS is returned whenever both handlers exist, whether or not any fluid actually
        // moved.
        return InteractionResult.SUCCESS;
    }

    /**
     * Amount in tank 0, or 0 when the stack has no fluid item handler.
     */
    public int fuelLeft(ItemStack itemStack) {
        return itemStack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM)
                .resolve()
                .map(handler -> handler.getFluidInTank(0).getAmount())
                .orElse(0);
    }

    public int getCapacity() {
        return capacity.get();
    }

    public int fillPerTick() {
        return NavConfig.SERVER.fuelCanFillRate.get();
    }
    
    @Override
    public boolean m_142522_(@NotNull ItemStack itemStack) {
        return fuelLeft(itemStack) > 0;
    }

    @Override
    public int m_142158_(@NotNull ItemStack itemStack) {
        // Scales the fill to a 0 to 13 width: with capacity 4000 and 1000 left, 13 × 1000 / 4000 =
        // 3.25, which rounds to 3.
        return Math.round(13.0F * (float) fuelLeft(itemStack) / capacity.get());
    }

    @Override
    public int m_142159_(ItemStack itemStack) {
        return itemStack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM)
                .resolve()
                .map(handler -> {
                            FluidStack fluidStack = handler.getFluidInTank(0);
                            int tint = IClientFluidTypeExtensions.of(fluidStack.getFluid()).getTintColor();

                            // A tint of -1 means the fluid type has none, so an average colour
                            // from NavFluidUtils is used; stacks with no handler give 0.
                            return tint == -1
                                    ? NavFluidUtils.averageFluidTint(fluidStack.getFluid())
                                    : tint;
                        }
                )
                .orElse(0);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only a slot change replays the re-equip animation, so fluid changes that rewrite the
        // held stack don't make it bob.
        return slotChanged;
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack itemStack, @Nullable CompoundTag nbt) {
        // Capacity is read when the capability is attached, so the supplier's value at that moment
        // fixes this stack's maximum.
        return new FluidHandlerItemStack(itemStack, capacity.get());
    }
}
