// Stand-in for Minecraft's FastColor: plain, just enough for this mod to run without the game.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int m_13655_(int argb) { return argb >>> 24; }
        public static int m_13665_(int argb) { return argb >> 16 & 0xFF; }
        public static int m_13667_(int argb) { return argb >> 8 & 0xFF; }
        public static int m_13669_(int argb) { return argb & 0xFF; }

        public static int m_13660_(int a, int r, int g, int b) {
            return a << 24 | r << 16 | g << 8 | b;
        }
    }
}
