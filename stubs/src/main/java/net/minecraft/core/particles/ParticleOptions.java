// Stand-in for Minecraft's ParticleOptions: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

/** What a particle spawn asks for: its type (and, for other kinds, parameters). */
public interface ParticleOptions {
    ParticleType<?> getType();
}
