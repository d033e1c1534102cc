// Stand-in for JEI's IGuiContainerHandler: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.handlers;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.runtime.IClickableIngredient;

/** Tells JEI about a container screen: its clickable areas and the ingredient under the mouse. */
public interface IGuiContainerHandler<T> {
    default Collection<IGuiClickableArea> getGuiClickableAreas(T containerScreen, double guiMouseX, double guiMouseY) {
        return List.of();
    }

    default Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(T containerScreen, double mouseX, double mouseY) {
        return Optional.empty();
    }
}
