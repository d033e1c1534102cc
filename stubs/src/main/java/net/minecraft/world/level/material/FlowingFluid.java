// Stand-in for Minecraft's FlowingFluid: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

public class FlowingFluid {
}
