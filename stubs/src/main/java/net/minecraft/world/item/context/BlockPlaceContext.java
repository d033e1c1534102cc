// Stand-in for Minecraft's BlockPlaceContext: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
