// Stand-in for Minecraft's BlockEntityRendererProvider: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T> {
    public static class Context {
    }
}
