// Stand-in for Minecraft's BlockState: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state;

public class BlockState {
}
