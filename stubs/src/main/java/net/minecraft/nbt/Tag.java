// Stand-in for Minecraft's Tag: plain, just enough for this mod to run without the game.
package net.minecraft.nbt;

public interface Tag {
}
