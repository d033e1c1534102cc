// Stand-in for JEI's IGuiHelper: plain, just enough for this mod to run without JEI.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    IDrawable getSlotDrawable();

    IDrawable createDrawableItemStack(ItemStack stack);
}
