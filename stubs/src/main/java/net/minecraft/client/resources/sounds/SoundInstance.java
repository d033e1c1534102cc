// Stand-in for Minecraft's SoundInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    SoundEvent getSound();

    float m_7769_();

    boolean isLooping();

    Attenuation getAttenuation();

    boolean m_7784_();

    public static enum Attenuation {
        NONE,
        LINEAR;
    }
}
