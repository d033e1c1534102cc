// Stand-in for Minecraft's Rect2i: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

public class Rect2i {
}
