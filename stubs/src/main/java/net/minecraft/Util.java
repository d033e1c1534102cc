// Stand-in for Minecraft's Util: plain, just enough for this mod to run without the game.
package net.minecraft;

public class Util {
    /** Milliseconds from a monotonic clock. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
