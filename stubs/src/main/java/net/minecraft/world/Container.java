// Stand-in for Minecraft's Container: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public interface Container {
}
