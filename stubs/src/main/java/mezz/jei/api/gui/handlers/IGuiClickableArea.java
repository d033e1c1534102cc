// Stand-in for JEI's IGuiClickableArea: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.renderer.Rect2i;

/** An area of a screen that opens recipe categories when clicked. */
public interface IGuiClickableArea {
    Rect2i getArea();

    List<RecipeType<?>> getRecipeTypes();

    static IGuiClickableArea createBasic(int xPos, int yPos, int width, int height, RecipeType<?>... recipeTypes) {
        Rect2i area = new Rect2i(xPos, yPos, width, height);
        List<RecipeType<?>> types = List.of(recipeTypes);
        return new IGuiClickableArea() {
            @Override
            public Rect2i getArea() {
                return area;
            }

            @Override
            public List<RecipeType<?>> getRecipeTypes() {
                return types;
            }
        };
    }
}
