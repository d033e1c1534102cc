// Stand-in for Minecraft's LootContextParams: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
