// Stand-in for JEI's IRecipeCategory: plain, just enough for this mod to run without JEI.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {
}
