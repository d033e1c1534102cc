// Stand-in for Minecraft's BlockLootSubProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.loot;

public class BlockLootSubProvider {
}
