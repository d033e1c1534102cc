// Stand-in for JEI's IRecipeRegistration: plain, just enough for this mod to run without JEI.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
