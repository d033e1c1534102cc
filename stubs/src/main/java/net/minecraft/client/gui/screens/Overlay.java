// Stand-in for Minecraft's Overlay (the loading overlay): plain, just enough for this mod to run without the game.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
