// Stand-in for Minecraft's Packet: plain, just enough for this mod to run without the game.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
