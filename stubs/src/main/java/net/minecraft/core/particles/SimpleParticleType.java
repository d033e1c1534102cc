// Stand-in for Minecraft's SimpleParticleType: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

/** A particle type with no parameters: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() { return this; }
}
