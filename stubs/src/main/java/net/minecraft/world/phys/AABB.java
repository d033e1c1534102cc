// Stand-in for Minecraft's AABB: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys;

public class AABB {
}
