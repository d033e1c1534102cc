// Stand-in for Minecraft's SoundInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    SoundEvent getSound();

    SoundSource getSource();

    float m_7769_();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    boolean isLooping();

    Attenuation getAttenuation();

    boolean m_7784_();

    public static enum Attenuation {
        NONE,
        LINEAR;
    }
}
