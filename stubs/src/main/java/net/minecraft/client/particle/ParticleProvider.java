// Stand-in for Minecraft's ParticleProvider: plain, just enough for this mod to run without the game.
package net.minecraft.client.particle;

public interface ParticleProvider<T> {
}
