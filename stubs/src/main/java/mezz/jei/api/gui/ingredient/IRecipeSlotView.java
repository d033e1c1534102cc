// Stand-in for JEI's IRecipeSlotView: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    /** The slot's ingredients of one type, in the order they were added. */
    <T> List<T> getIngredients(IIngredientType<T> type);
}
