// Stand-in for Minecraft's Screen: plain, just enough for this mod to run without the game.
package net.minecraft.client.gui.screens;

public class Screen {
}
