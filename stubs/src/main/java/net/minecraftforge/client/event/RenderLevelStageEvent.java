// Stand-in for Forge's RenderLevelStageEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent {
    public static enum Stage {
        ;
    }
}
