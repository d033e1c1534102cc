// Stand-in for Minecraft's LootContextParamSets: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    // the set block loot tables are made for
    public static final LootContextParamSet f_81421_ = new LootContextParamSet("block");
}
