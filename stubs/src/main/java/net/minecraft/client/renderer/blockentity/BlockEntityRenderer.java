// Stand-in for Minecraft's BlockEntityRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T> {
}
