// Stand-in for Minecraft's ClientGamePacketListener: plain, just enough for this mod to run without the game.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
