// Stand-in for JEI's IClickableIngredient: plain, just enough for this mod to run without JEI.
package mezz.jei.api.runtime;

public interface IClickableIngredient<T> {
}
