// Stand-in for JEI's IModPlugin: plain, just enough for this mod to run without JEI.
package mezz.jei.api;

public interface IModPlugin {
}
