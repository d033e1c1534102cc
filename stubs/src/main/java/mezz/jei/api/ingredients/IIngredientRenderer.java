// Stand-in for JEI's IIngredientRenderer: plain, just enough for this mod to run without JEI.
package mezz.jei.api.ingredients;

public interface IIngredientRenderer<T> {
}
