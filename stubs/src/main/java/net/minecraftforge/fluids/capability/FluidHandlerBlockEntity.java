// Stand-in for Forge's FluidHandlerBlockEntity: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability;

public class FluidHandlerBlockEntity {
}
