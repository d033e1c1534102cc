// Stand-in for Minecraft's Player: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity.player;

public class Player {
}
