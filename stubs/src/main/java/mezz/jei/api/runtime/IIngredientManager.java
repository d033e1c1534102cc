// Stand-in for JEI's IIngredientManager: plain, just enough for this mod to run without JEI.
package mezz.jei.api.runtime;

public interface IIngredientManager {
}
