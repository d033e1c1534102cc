// Stand-in for Minecraft's GameRules: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

public class GameRules {
}
