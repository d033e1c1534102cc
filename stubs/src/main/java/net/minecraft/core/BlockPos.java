// Stand-in for Minecraft's BlockPos: plain, just enough for this mod to run without the game.
package net.minecraft.core;

public class BlockPos {
    public static class MutableBlockPos {
    }
}
