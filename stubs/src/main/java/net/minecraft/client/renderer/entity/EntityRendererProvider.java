// Stand-in for Minecraft's EntityRendererProvider: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T> {
    public static class Context {
    }
}
