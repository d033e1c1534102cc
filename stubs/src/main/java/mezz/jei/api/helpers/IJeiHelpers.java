// Stand-in for JEI's IJeiHelpers: plain, just enough for this mod to run without JEI.
package mezz.jei.api.helpers;

import mezz.jei.api.runtime.IIngredientManager;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();

    IIngredientManager getIngredientManager();
}
