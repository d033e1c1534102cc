// Stand-in for JEI's RecipeType: plain, just enough for this mod to run without JEI.
package mezz.jei.api.recipe;

public interface RecipeType<T> {
}
