// Stand-in for Minecraft's BlockAndTintGetter: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

/** A block getter that colours can be read from; a fluid type's tint at a position takes one. */
public interface BlockAndTintGetter extends BlockGetter {
}
