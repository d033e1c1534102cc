// Stand-in for Minecraft's EntityRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
