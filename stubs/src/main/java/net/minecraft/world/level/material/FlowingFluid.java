// Stand-in for Minecraft's FlowingFluid: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

// A fluid with a source and a flowing form (no flow simulation here).
public abstract class FlowingFluid extends Fluid {
}
