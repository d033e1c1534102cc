// Stand-in for Minecraft's TagKey: plain, just enough for this mod to run without the game.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A named tag of one registry. Members come from {@code data/<ns>/tags/<dir>/<path>.json} on the
 * classpath (dir: blocks, items, fluids, entity_types, else the registry's name), read once per
 * registry on first use: "values" holds ids and "#ns:tag" references (or {"id": .., "required": ..});
 * when several classpath entries hold the same file, the first one counts.
 * Stand-ins ask {@link #contains(ResourceLocation)} with a registry id, or {@link #contains(Object)} with a value.
 */
public final class TagKey<T> {
    private static final Map<ResourceLocation, Map<ResourceLocation, Set<ResourceLocation>>> LOADED = new HashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceLocation location() { return location; }

    /** True when the registry id is a member of this tag (directly or through nested tags). */
    public boolean contains(ResourceLocation id) {
        return members().contains(id);
    }

    /** True when the value's id in this tag's registry (through Forge's registries) is a member. */
    public boolean contains(T value) {
        ResourceLocation id = ForgeRegistries.get(registry).getKey(value);
        return id != null && contains(id);
    }

    /** The member ids of this tag (empty when no file defines it). */
    public Set<ResourceLocation> members() {
        Map<ResourceLocation, Set<ResourceLocation>> tags;
        synchronized (LOADED) {
            tags = LOADED.computeIfAbsent(registry.location(), TagKey::load);
        }
        return tags.getOrDefault(location, Set.of());
    }

    static String directory(ResourceLocation registry) {
        return switch (registry.m_135815_()) {
            case "block" -> "blocks";
            case "item" -> "items";
            case "fluid" -> "fluids";
            case "entity_type" -> "entity_types";
            default -> registry.m_135815_();
        };
    }

    private static Map<ResourceLocation, Set<ResourceLocation>> load(ResourceLocation registry) {
        String dir = "tags/" + directory(registry);
        // Raw entries of each tag: ids, and "#"-prefixed tag references.
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        Map<ResourceLocation, Resource> files = new ResourceManager("data")
                .listResources(dir, id -> id.m_135815_().endsWith(".json"));
        for (Map.Entry<ResourceLocation, Resource> f : files.entrySet()) {
            String path = f.getKey().m_135815_();
            ResourceLocation tag = new ResourceLocation(f.getKey().m_135827_(),
                    path.substring(dir.length() + 1, path.length() - ".json".length()));
            try (Reader in = new InputStreamReader(f.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                List<String> entries = raw.computeIfAbsent(tag, k -> new ArrayList<>());
                for (JsonElement e : json.getAsJsonArray("values")) {
                    entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Map<ResourceLocation, Set<ResourceLocation>> out = new HashMap<>();
        for (ResourceLocation tag : raw.keySet()) out.put(tag, resolve(tag, raw, new HashSet<>()));
        return out;
    }

    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw,
                                                 Set<ResourceLocation> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out; // a cycle adds nothing more
        for (String entry : raw.getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) out.addAll(resolve(new ResourceLocation(entry.substring(1)), raw, visiting));
            else out.add(new ResourceLocation(entry));
        }
        visiting.remove(tag);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() { return Objects.hash(registry, location); }

    @Override
    public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
