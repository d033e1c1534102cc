// Stand-in for JEI's IIngredientManager: plain, just enough for this mod to run without JEI.
package mezz.jei.api.runtime;

import java.util.Optional;

import net.minecraft.client.renderer.Rect2i;

public interface IIngredientManager {
    /** Empty when the ingredient is of no known type. */
    <V> Optional<IClickableIngredient<V>> createClickableIngredient(V ingredient, Rect2i area, boolean normalize);
}
