// Stand-in for Minecraft's SoundInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    public static enum Attenuation {
        ;
    }
}
