// Stand-in for Minecraft's SoundType: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

public class SoundType {
}
