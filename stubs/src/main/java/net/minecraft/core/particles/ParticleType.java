// Stand-in for Minecraft's ParticleType: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

/** A kind of particle; registered in the particle-type registry. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean getOverrideLimiter() { return overrideLimiter; }
}
