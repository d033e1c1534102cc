// Stand-in for Minecraft's ParticleType: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

/** A kind of particle; registered in the particle-type registry. */
public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
