// Stand-in for Minecraft's LootContextParamSet: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    private final String name;

    public LootContextParamSet(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
