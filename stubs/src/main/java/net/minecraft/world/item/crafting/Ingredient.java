// Stand-in for Minecraft's Ingredient: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.crafting;

public class Ingredient {
}
