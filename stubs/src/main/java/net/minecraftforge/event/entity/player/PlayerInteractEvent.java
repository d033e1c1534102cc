// Stand-in for Forge's PlayerInteractEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent {
    public static class EntityInteractSpecific {
    }
    public static class RightClickBlock {
    }
    public static class RightClickItem {
    }
}
