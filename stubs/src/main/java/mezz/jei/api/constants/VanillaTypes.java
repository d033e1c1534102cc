// Stand-in for JEI's VanillaTypes: plain, just enough for this mod to run without JEI.
package mezz.jei.api.constants;

public class VanillaTypes {
}
