// Stand-in for Forge's FluidStack: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

public class FluidStack {
}
