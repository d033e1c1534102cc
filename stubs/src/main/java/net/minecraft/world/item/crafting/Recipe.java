// Stand-in for Minecraft's Recipe: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
