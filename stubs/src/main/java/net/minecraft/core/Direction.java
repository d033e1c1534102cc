// Stand-in for Minecraft's Direction: plain, just enough for this mod to run without the game.
package net.minecraft.core;

public enum Direction {
    ;
    public static enum Axis {
        ;
    }
}
