// Stand-in for JEI's IGuiHandlerRegistration: plain, just enough for this mod to run without JEI.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IJeiHelpers;

public interface IGuiHandlerRegistration {
    IJeiHelpers getJeiHelpers();

    <T> void addGuiContainerHandler(Class<? extends T> guiContainerClass, IGuiContainerHandler<T> guiContainerHandler);
}
