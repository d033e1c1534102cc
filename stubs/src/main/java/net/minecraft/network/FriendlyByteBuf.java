// Stand-in for Minecraft's FriendlyByteBuf: plain, just enough for this mod to run without the game.
package net.minecraft.network;

public class FriendlyByteBuf {
}
