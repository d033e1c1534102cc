// Stand-in for Minecraft's AbstractTickableSoundInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

// A sound the SoundManager ticks (m_7788_) while it plays, until it stops itself (m_119609_).
public abstract class AbstractTickableSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected float f_119573_ = 1f;
    protected float f_119574_ = 1f;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    public abstract void m_7788_();

    public boolean m_7801_() {
        return stopped;
    }

    protected final void m_119609_() {
        stopped = true;
        f_119578_ = false;
    }

    @Override
    public SoundEvent getSound() {
        return sound;
    }

    @Override
    public float m_7769_() {
        return f_119573_;
    }

    @Override
    public boolean isLooping() {
        return f_119578_;
    }

    @Override
    public SoundInstance.Attenuation getAttenuation() {
        return f_119580_;
    }

    @Override
    public boolean m_7784_() {
        return false;
    }
}
