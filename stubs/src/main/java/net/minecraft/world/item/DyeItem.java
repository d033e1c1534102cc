// Stand-in for Minecraft's DyeItem: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public class DyeItem {
}
