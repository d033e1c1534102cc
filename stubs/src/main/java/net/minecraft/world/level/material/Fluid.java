// Stand-in for Minecraft's Fluid: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

public class Fluid {
}
