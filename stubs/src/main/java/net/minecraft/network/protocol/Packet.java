// Stand-in for Minecraft's Packet: plain, just enough for this mod to run without the game.
package net.minecraft.network.protocol;

/** A message for a listener of type T; hosts hand it over directly. */
public interface Packet<T> {
}
