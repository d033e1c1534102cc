// Stand-in for JEI's IClickableIngredient: plain, just enough for this mod to run without JEI.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.client.renderer.Rect2i;

/** An ingredient shown on a screen, with the area it covers. */
public interface IClickableIngredient<T> {
    IIngredientType<T> getIngredientType();

    T getIngredient();

    Rect2i getArea();
}
