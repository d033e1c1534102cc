// Stand-in for JEI's IGuiContainerHandler: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.handlers;

public interface IGuiContainerHandler<T> {
}
