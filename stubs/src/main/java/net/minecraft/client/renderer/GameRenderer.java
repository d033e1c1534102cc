// Stand-in for Minecraft's GameRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

public class GameRenderer {
}
