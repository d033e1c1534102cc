// Stand-in for JEI's ForgeTypes: plain, just enough for this mod to run without JEI.
package mezz.jei.api.forge;

public class ForgeTypes {
}
