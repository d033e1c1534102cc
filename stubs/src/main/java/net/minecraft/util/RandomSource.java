// Stand-in for Minecraft's RandomSource: plain, just enough for this mod to run without the game.
package net.minecraft.util;

public interface RandomSource {
}
