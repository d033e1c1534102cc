// Stand-in for JEI's IRecipeLayoutBuilder: plain, just enough for this mod to run without JEI.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
