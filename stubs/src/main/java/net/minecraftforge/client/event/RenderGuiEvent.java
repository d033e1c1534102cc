// Stand-in for Forge's RenderGuiEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class RenderGuiEvent {
    public static class Pre {
    }
}
