// Stand-in for Forge's InputEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class InputEvent {
    public static class InteractionKeyMappingTriggered {
    }
    public static class Key {
    }
}
