// Stand-in for Minecraft's AbstractContainerScreen: plain, just enough for this mod to run without the game.
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen<T> {
}
