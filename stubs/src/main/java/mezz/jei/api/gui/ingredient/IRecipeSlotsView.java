// Stand-in for JEI's IRecipeSlotsView: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
