// Stand-in for Minecraft's LootTableSubProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.loot;

import java.util.function.BiConsumer;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** Makes loot tables, given as table id and loot-table JSON. */
public interface LootTableSubProvider {
    void generate(BiConsumer<ResourceLocation, JsonObject> output);
}
