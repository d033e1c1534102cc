/*
 * Block item for the drum that, after the parent's lines, adds one gray line naming the stored
 * fluid and its amount, read from the stack's block entity tag.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.block.DrumBlock;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

public class DrumBlockItem extends DeferredBlockItem<DrumBlock> {
    public DrumBlockItem(Supplier<DrumBlock> block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void m_7373_(
            @NotNull ItemStack stack,
            @Nullable Level level,
            @NotNull List<Component> components,
            @NotNull TooltipFlag flag
    ) {
        super.m_7373_(stack, level, components, flag);

        CompoundTag tag = BlockItem.m_186336_(stack); // Gets the stack's BlockEntityTag, if it has one
        // Stacks without that tag get only the parent's lines.
        if (tag == null) {
            return;
        }

        // The fluid is read from the top level of this tag, so the drum's saved data must keep its
        // fluid fields there and not in a nested compound.
        FluidStack fluidStack = FluidStack.loadFluidStackFromNBT(tag);

        // A missing or empty fluid adds no line; otherwise the translation key gets the display
        // name and the amount as its two arguments.
        if (!fluidStack.isEmpty()) {
            components.add(Component.m_237110_(
                    "tooltip.navsmotorsinc.drum_contents",
                    fluidStack.getDisplayName(),
                    fluidStack.getAmount()
            ).m_130940_(ChatFormatting.GRAY));
        }
    }
}
