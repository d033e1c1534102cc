// Stand-in for Minecraft's GlStateManager: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static enum DestFactor {
        ONE_MINUS_SRC_ALPHA;
    }

    public static enum SourceFactor {
        ONE,
        SRC_ALPHA;
    }
}
