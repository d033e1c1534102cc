// Stand-in for Minecraft's BlockRenderDispatcher: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
