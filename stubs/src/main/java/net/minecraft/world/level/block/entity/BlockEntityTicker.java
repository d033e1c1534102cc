// Stand-in for Minecraft's BlockEntityTicker: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T> {
}
