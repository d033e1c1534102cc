// Stand-in for Minecraft's ServerPlayer: plain, just enough for this mod to run without the game.
package net.minecraft.server.level;

public class ServerPlayer {
}
