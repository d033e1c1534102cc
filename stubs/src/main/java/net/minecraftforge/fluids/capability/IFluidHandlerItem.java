// Stand-in for Forge's IFluidHandlerItem: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability;

public interface IFluidHandlerItem {
}
