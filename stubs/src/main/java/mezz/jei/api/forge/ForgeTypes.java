// Stand-in for JEI's ForgeTypes: plain, just enough for this mod to run without JEI.
package mezz.jei.api.forge;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraftforge.fluids.FluidStack;

public final class ForgeTypes {
    private ForgeTypes() {
    }

    public static final IIngredientType<FluidStack> FLUID_STACK = () -> FluidStack.class;
}
