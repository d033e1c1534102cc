// Stand-in for Minecraft's BlockGetter: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

public interface BlockGetter {
}
