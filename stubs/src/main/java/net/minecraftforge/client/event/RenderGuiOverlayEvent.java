// Stand-in for Forge's RenderGuiOverlayEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
    public static class Post {
    }
}
