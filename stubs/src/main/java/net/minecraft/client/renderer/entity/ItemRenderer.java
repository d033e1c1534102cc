// Stand-in for Minecraft's ItemRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
