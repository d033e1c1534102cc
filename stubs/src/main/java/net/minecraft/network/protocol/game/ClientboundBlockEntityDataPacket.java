// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: plain, just enough for this mod to run without the game.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
