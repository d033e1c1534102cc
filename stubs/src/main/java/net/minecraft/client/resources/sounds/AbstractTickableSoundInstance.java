// Stand-in for Minecraft's AbstractTickableSoundInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.sounds;

public class AbstractTickableSoundInstance {
}
