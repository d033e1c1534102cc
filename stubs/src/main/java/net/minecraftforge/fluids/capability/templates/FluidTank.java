// Stand-in for Forge's FluidTank: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability.templates;

public class FluidTank {
}
