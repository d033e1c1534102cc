// Stand-in for JEI's IRecipeCatalystRegistration: plain, just enough for this mod to run without JEI.
package mezz.jei.api.registration;

public interface IRecipeCatalystRegistration {
}
