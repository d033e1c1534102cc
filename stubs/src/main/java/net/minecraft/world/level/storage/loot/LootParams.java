// Stand-in for Minecraft's LootParams: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.storage.loot;

public class LootParams {
}
