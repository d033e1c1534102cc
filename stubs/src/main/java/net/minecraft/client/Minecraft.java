// Stand-in for Minecraft's Minecraft: plain, just enough for this mod to run without the game.
package net.minecraft.client;

public class Minecraft {
}
