// Stand-in for JEI's JeiHelpers: plain, just enough for this mod to run without JEI.
package mezz.jei.library;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.runtime.IIngredientManager;

public class JeiHelpers implements IJeiHelpers {
    private final GuiHelper guiHelper = new GuiHelper();
    private final IngredientManager ingredientManager = new IngredientManager();

    @Override
    public IGuiHelper getGuiHelper() {
        return guiHelper;
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return ingredientManager;
    }
}
