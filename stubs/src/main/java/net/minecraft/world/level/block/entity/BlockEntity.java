// Stand-in for Minecraft's BlockEntity: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
