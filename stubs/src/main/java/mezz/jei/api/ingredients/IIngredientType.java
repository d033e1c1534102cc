// Stand-in for JEI's IIngredientType: plain, just enough for this mod to run without JEI.
package mezz.jei.api.ingredients;

/** A kind of ingredient (item stacks, fluid stacks), named by its class. */
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
