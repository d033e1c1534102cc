// Stand-in for JEI's IFocusGroup: plain, just enough for this mod to run without JEI.
package mezz.jei.api.recipe;

/** What the player is looking up when a recipe is laid out; the stand-in only has "nothing". */
public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}
