// Stand-in for Minecraft's BlockHitResult: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys;

public class BlockHitResult {
}
