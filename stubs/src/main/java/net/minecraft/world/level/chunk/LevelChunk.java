// Stand-in for Minecraft's LevelChunk: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
