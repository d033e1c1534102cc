// Stand-in for Minecraft's RecipeSerializer: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
}
