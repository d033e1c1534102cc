// Stand-in for Minecraft's RecipeType: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
