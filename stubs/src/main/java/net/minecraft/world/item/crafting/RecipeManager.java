// Stand-in for Minecraft's RecipeManager: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Recipes by id. Filled on first use from {@code data/<ns>/recipes/*.json} on the classpath, each
 * parsed by the serializer its {@code type} names (looked up in ForgeRegistries); files whose
 * serializer is not registered are skipped. A client level's manager is instead filled by
 * {@link #copyFrom}, which passes every recipe through its serializer's network form.
 */
public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
    private final List<ResourceLocation> skipped = new ArrayList<>();
    private boolean loaded;

    private void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        Map<ResourceLocation, Resource> files = new ResourceManager("data")
                .listResources("recipes", id -> id.m_135815_().endsWith(".json"));
        for (Map.Entry<ResourceLocation, Resource> f : files.entrySet()) {
            String path = f.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(f.getKey().m_135827_(),
                    path.substring("recipes/".length(), path.length() - ".json".length()));
            JsonObject json;
            try (Reader in = new InputStreamReader(f.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(in).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (serializer == null) {
                skipped.add(id);
                continue;
            }
            recipes.put(id, serializer.m_6729_(id, json));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        ensureLoaded();
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : recipes.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    public Collection<Recipe<?>> getRecipes() {
        ensureLoaded();
        return recipes.values();
    }

    /** Replaces the contents with copies of another manager's recipes, through each serializer's network form. */
    public void copyFrom(RecipeManager other) {
        recipes.clear();
        loaded = true;
        for (Recipe<?> r : other.getRecipes()) recipes.put(r.m_6423_(), viaNetwork(r));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> T viaNetwork(T recipe) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) recipe.m_7707_();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        serializer.m_6178_(buf, recipe);
        return serializer.m_8005_(recipe.m_6423_(), buf);
    }
}
