// Stand-in for Minecraft's MenuProvider: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public interface MenuProvider {
}
