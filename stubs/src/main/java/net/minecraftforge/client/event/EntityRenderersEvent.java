// Stand-in for Forge's EntityRenderersEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
    public static class RegisterRenderers {
    }
}
