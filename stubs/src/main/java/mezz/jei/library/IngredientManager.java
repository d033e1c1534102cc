// Stand-in for JEI's IngredientManager: plain, just enough for this mod to run without JEI.
package mezz.jei.library;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;
import net.minecraft.client.renderer.Rect2i;

/** Knows the item-stack and fluid-stack ingredient types. */
public class IngredientManager implements IIngredientManager {
    public record ClickableIngredient<T>(IIngredientType<T> getIngredientType, T getIngredient, Rect2i getArea)
            implements IClickableIngredient<T> {
    }

    private static final List<IIngredientType<?>> TYPES = List.of(VanillaTypes.ITEM_STACK, ForgeTypes.FLUID_STACK);

    @SuppressWarnings("unchecked")
    public <V> Optional<IIngredientType<V>> getIngredientTypeChecked(V ingredient) {
        for (IIngredientType<?> type : TYPES) {
            if (type.getIngredientClass().isInstance(ingredient)) return Optional.of((IIngredientType<V>) type);
        }
        return Optional.empty();
    }

    // normalize (JEI's count-of-one copy) is not done: the ingredient is kept as given.
    @Override
    public <V> Optional<IClickableIngredient<V>> createClickableIngredient(V ingredient, Rect2i area, boolean normalize) {
        return getIngredientTypeChecked(ingredient).map(type -> new ClickableIngredient<>(type, ingredient, area));
    }
}
