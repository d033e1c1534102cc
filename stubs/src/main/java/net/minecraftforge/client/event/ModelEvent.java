// Stand-in for Forge's ModelEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class ModelEvent {
    public static class RegisterAdditional {
    }
}
