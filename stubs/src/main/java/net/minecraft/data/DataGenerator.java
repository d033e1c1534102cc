// Stand-in for Minecraft's DataGenerator: plain, just enough for this mod to run without the game.
package net.minecraft.data;

public class DataGenerator {
}
