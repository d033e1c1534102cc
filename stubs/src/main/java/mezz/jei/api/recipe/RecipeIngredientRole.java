// Stand-in for JEI's RecipeIngredientRole: plain, just enough for this mod to run without JEI.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT
}
