// Stand-in for Minecraft's LevelReader: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

public interface LevelReader {
}
