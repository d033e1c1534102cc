// Stand-in for Minecraft's FluidTags: plain, just enough for this mod to run without the game.
package net.minecraft.tags;

public class FluidTags {
}
