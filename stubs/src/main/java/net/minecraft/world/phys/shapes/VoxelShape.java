// Stand-in for Minecraft's VoxelShape: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
