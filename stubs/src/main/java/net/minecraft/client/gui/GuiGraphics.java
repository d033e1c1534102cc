// Stand-in for Minecraft's GuiGraphics: plain, just enough for this mod to run without the game.
package net.minecraft.client.gui;

public class GuiGraphics {
}
