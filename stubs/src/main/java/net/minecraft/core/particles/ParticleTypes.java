// Stand-in for Minecraft's ParticleTypes: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

public class ParticleTypes {
}
