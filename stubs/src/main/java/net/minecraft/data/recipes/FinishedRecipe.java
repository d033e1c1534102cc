// Stand-in for Minecraft's FinishedRecipe: plain, just enough for this mod to run without the game.
package net.minecraft.data.recipes;

public interface FinishedRecipe {
}
