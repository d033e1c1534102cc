// Stand-in for JEI's VanillaTypes: plain, just enough for this mod to run without JEI.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    private VanillaTypes() {
    }

    public static final IIngredientType<ItemStack> ITEM_STACK = () -> ItemStack.class;
}
