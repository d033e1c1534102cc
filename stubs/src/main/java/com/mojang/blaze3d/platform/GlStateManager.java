// Stand-in for Minecraft's GlStateManager: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static enum DestFactor {
        ;
    }
    public static enum SourceFactor {
        ;
    }
}
