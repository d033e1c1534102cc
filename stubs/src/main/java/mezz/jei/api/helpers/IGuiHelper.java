// Stand-in for JEI's IGuiHelper: plain, just enough for this mod to run without JEI.
package mezz.jei.api.helpers;

public interface IGuiHelper {
}
