// Stand-in for Forge's IFluidHandler: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    public static enum FluidAction {
        EXECUTE,
        SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }

        public boolean simulate() {
            return this == SIMULATE;
        }
    }

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    /** Returns how much was (or, simulated, would be) filled. */
    int fill(FluidStack resource, FluidAction action);

    /** Drains up to resource's amount of resource's fluid. */
    FluidStack drain(FluidStack resource, FluidAction action);

    FluidStack drain(int maxDrain, FluidAction action);
}
