// Stand-in for Minecraft's RenderStateShard: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

public class RenderStateShard {
    public static class CullStateShard {
    }
    public static class DepthTestStateShard {
    }
    public static class LightmapStateShard {
    }
    public static class MultiTextureStateShard {
    }
    public static class OverlayStateShard {
    }
    public static class ShaderStateShard {
    }
    public static class TextureStateShard {
    }
    public static class TransparencyStateShard {
    }
    public static class WriteMaskStateShard {
    }
}
