// Stand-in for Minecraft's SoundManager: plain, just enough for this mod to run without the game.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * No audio: play (m_120367_) records the instance in played() and, while it lasts, in playing().
 * tick() ticks the tickable ones and drops those that stopped; a non-looping plain sound lasts until
 * the next tick.
 */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        playing.add(sound);
    }

    public void stopAll() {
        playing.clear();
    }

    public List<SoundInstance> played() {
        return played;
    }

    public List<SoundInstance> playing() {
        return playing;
    }

    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                if (!tickable.m_7801_()) tickable.m_7788_();
                if (tickable.m_7801_()) playing.remove(sound);
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }
}
