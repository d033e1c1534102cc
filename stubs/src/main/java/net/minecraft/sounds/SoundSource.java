// Stand-in for Minecraft's SoundSource: plain, just enough for this mod to run without the game.
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT, BLOCKS, NEUTRAL, PLAYERS
}
