// Stand-in for Minecraft's RecipeProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.recipes;

public class RecipeProvider {
}
