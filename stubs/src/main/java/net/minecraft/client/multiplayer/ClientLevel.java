// Stand-in for Minecraft's ClientLevel: plain, just enough for this mod to run without the game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client-side level (f_46443_ true). Besides what Level records, an added particle is created
 * through the client's ParticleEngine and a local sound is played through its SoundManager.
 */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> m_104735_() {
        return getAllEntities();
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(particle, x, y, z, dx, dy, dz);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ == this) mc.particleEngine().createParticle(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, distanceDelay);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ == this) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
        }
    }
}
