// Stand-in for Minecraft's LeashKnotModel: plain, just enough for this mod to run without the game.
package net.minecraft.client.model;

public class LeashKnotModel<T> {
}
