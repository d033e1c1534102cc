// Stand-in for Minecraft's RenderType: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

public class RenderType {
    public static class CompositeState {
    }
}
