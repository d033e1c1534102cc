// Stand-in for Minecraft's Connection: plain, just enough for this mod to run without the game.
package net.minecraft.network;

public class Connection {
}
