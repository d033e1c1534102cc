// Stand-in for Minecraft's Font: plain, just enough for this mod to run without the game.
package net.minecraft.client.gui;

public class Font {
    public static enum DisplayMode {
        ;
    }
}
