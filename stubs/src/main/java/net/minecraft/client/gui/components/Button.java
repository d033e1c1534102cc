// Stand-in for Minecraft's Button: plain, just enough for this mod to run without the game.
package net.minecraft.client.gui.components;

public class Button {
}
