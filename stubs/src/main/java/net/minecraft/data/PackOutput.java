// Stand-in for Minecraft's PackOutput: plain, just enough for this mod to run without the game.
package net.minecraft.data;

public class PackOutput {
}
