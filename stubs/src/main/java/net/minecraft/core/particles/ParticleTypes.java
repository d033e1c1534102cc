// Stand-in for Minecraft's ParticleTypes: plain, just enough for this mod to run without the game.
package net.minecraft.core.particles;

/** The base-game particle types the mod spawns. */
public class ParticleTypes {
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123804_ = new SimpleParticleType(false);
}
