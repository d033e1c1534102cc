// Stand-in for Minecraft's Language: plain, just enough for this mod to run without the game.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** en_us translations from every {@code assets/<ns>/lang/en_us.json} on the classpath, read on first use. */
public class Language {
    private static Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Map<String, String> map = new HashMap<>();
        Map<?, Resource> files = new ResourceManager("assets")
                .listResources("lang", id -> id.m_135815_().equals("lang/en_us.json"));
        for (Resource r : files.values()) {
            try (Reader in = new InputStreamReader(r.m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new Language(map);
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
