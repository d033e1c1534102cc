// Stand-in for Minecraft's HolderLookup: plain, just enough for this mod to run without the game.
package net.minecraft.core;

public interface HolderLookup {
    public static interface Provider {
    }
}
