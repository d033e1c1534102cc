// Stand-in for JEI's IDrawable: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
