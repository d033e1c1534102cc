// Stand-in for Minecraft's SoundEvents: plain, just enough for this mod to run without the game.
package net.minecraft.sounds;

public class SoundEvents {
}
