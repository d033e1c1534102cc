// Stand-in for Forge's TickEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.event;

public class TickEvent {
    public static class ClientTickEvent {
    }
    public static enum Phase {
        ;
    }
    public static class PlayerTickEvent {
    }
}
