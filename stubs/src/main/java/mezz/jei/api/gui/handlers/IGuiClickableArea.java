// Stand-in for JEI's IGuiClickableArea: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.handlers;

public interface IGuiClickableArea {
}
