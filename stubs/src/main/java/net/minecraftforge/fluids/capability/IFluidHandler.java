// Stand-in for Forge's IFluidHandler: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability;

public interface IFluidHandler {
    public static enum FluidAction {
        ;
    }
}
