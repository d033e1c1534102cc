// Stand-in for Minecraft's LootTableProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.loot;

public class LootTableProvider {
    public static class SubProviderEntry {
    }
}
