// Stand-in for Minecraft's Blocks: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

public class Blocks {
}
