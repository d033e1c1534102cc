// Stand-in for Minecraft's BlockLootSubProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.loot;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Block loot tables ("&lt;ns&gt;:blocks/&lt;block path&gt;"). After the subclass's m_245660_ runs, every
 * known block that has a loot table (not made with noLootTable) must have got one, else it fails.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    private final Map<ResourceLocation, JsonObject> map = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
    }

    protected abstract void m_245660_();

    /** Every registered block by default. */
    protected Iterable<Block> getKnownBlocks() {
        return ForgeRegistries.BLOCKS.getValues();
    }

    /** The block drops its own item when it survives the explosion that broke it. */
    protected void m_245724_(Block block) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(block.asItem());
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", String.valueOf(itemId != null ? itemId : ForgeRegistries.BLOCKS.getKey(block)));
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject condition = new JsonObject();
        // The survives_explosion condition is added even for items in explosionResistant, which
        // this stub ignores; the game leaves the condition off for those items.
        condition.addProperty("condition", "minecraft:survives_explosion");
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1.0);
        pool.addProperty("bonus_rolls", 0.0);
        pool.add("entries", entries);
        pool.add("conditions", conditions);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        map.put(tableId(block), table);
    }

    private static ResourceLocation tableId(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) throw new IllegalStateException("Block " + block + " is not registered");
        return new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    @Override
    public void generate(BiConsumer<ResourceLocation, JsonObject> output) {
        m_245660_();
        Set<ResourceLocation> used = new HashSet<>();
        for (Block block : getKnownBlocks()) {
            // Blocks are not filtered by enabledFeatures here, unlike the game, which skips blocks
            // whose feature flags are disabled.
            if (block.properties().noLootTable) continue;
            ResourceLocation id = tableId(block);
            if (used.add(id)) {
                JsonObject table = map.remove(id);
                if (table == null) {
                    throw new IllegalStateException(String.format("Missing loottable '%s' for '%s'", id, ForgeRegistries.BLOCKS.getKey(block)));
                }
                output.accept(id, table);
            }
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }
}
