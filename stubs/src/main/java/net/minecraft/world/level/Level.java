// Stand-in for Minecraft's Level: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

public class Level {
}
