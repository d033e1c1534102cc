// Stand-in for Minecraft's SimpleSoundInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

// A one-shot sound at a position.
public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final float volume;

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y,
                               double z) {
        this.sound = sound;
        this.volume = volume;
    }

    @Override
    public SoundEvent getSound() {
        return sound;
    }

    @Override
    public float m_7769_() {
        return volume;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public Attenuation getAttenuation() {
        return Attenuation.LINEAR;
    }

    @Override
    public boolean m_7784_() {
        return false;
    }
}
