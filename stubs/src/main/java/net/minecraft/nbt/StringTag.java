// Stand-in for Minecraft's StringTag: plain, just enough for this mod to run without the game.
package net.minecraft.nbt;

public class StringTag {
}
