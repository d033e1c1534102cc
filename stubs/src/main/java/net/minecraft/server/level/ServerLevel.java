// Stand-in for Minecraft's ServerLevel: plain, just enough for this mod to run without the game.
package net.minecraft.server.level;

public class ServerLevel {
}
