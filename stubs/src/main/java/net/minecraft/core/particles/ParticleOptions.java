// Stand-in for Minecraft's ParticleOptions: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
