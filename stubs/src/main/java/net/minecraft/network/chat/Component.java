// Stand-in for Minecraft's Component: plain, just enough for this mod to run without the game.
package net.minecraft.network.chat;

public interface Component {
}
