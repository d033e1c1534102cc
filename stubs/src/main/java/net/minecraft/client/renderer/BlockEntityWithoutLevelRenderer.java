// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
