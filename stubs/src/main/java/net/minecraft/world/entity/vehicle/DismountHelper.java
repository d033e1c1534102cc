// Stand-in for Minecraft's DismountHelper: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity.vehicle;

public class DismountHelper {
}
