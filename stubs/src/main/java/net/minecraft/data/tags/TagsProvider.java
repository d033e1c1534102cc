// Stand-in for Minecraft's TagsProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Tags of one registry: the subclass fills builders in m_6577_, then each tag is written to
 * data/&lt;ns&gt;/tags/&lt;dir&gt;/&lt;path&gt;.json as {"replace": false, "values": [ids]}.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final ResourceKey<? extends Registry<T>> registryKey;
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final Map<ResourceLocation, Set<String>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.registryKey = registryKey;
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + tagDirectory(registryKey));
        this.lookupProvider = lookupProvider;
    }

    private static String tagDirectory(ResourceKey<?> registryKey) {
        // The game's table also maps game_event to game_events; here game_event falls to the
        // default.
        return switch (registryKey.location().m_135815_()) {
            case "block" -> "blocks";
            case "item" -> "items";
            case "fluid" -> "fluids";
            case "entity_type" -> "entity_types";
            default -> registryKey.location().m_135815_();
        };
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    /** The entry ids of a tag, made on first use. */
    protected Set<String> entries(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), k -> new LinkedHashSet<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            m_6577_(provider);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // Ids are written unchecked; the game's provider first fails on any entry missing from
            // the registry lookup.
            builders.forEach((tag, values) -> {
                JsonArray array = new JsonArray();
                values.forEach(array::add);
                JsonObject json = new JsonObject();
                json.addProperty("replace", false);
                json.add("values", array);
                writes.add(DataProvider.saveStable(output, json, pathProvider.json(tag)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() { return "Tags for " + registryKey.location(); }
}
