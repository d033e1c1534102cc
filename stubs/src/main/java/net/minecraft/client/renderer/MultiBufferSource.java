// Stand-in for Minecraft's MultiBufferSource: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    public static class BufferSource {
    }
}
