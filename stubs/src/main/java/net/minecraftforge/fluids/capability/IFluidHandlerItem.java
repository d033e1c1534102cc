// Stand-in for Forge's IFluidHandlerItem: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** A fluid handler inside an item; after a fill or drain, getContainer is the resulting stack. */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
