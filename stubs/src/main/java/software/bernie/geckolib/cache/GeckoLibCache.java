// Stand-in for GeckoLib's GeckoLibCache: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.cache;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Models ({@code geo/...geo.json}) and animation files ({@code animations/...animation.json}),
 * read from the client's resources on first use and kept by location. A location with no file
 * fails. A model keeps its bones (name, parent, pivot); cubes and rest rotations are not read,
 * since nothing is drawn. An animation file keeps each clip's length and sound keyframes.
 */
public final class GeckoLibCache {
    /** A clip's length and its sound keyframes (clip time in ticks to sound name). */
    public record AnimationClip(double lengthTicks, TreeMap<Double, String> soundKeyframes) {
    }

    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, AnimationClip>> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {
    }

    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
        return MODELS;
    }

    public static BakedGeoModel getBakedModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, GeckoLibCache::loadModel);
    }

    /** The file's clips by name. */
    public static Map<String, AnimationClip> getAnimationClips(ResourceLocation location) {
        return ANIMATIONS.computeIfAbsent(location, GeckoLibCache::loadAnimations);
    }

    private static JsonObject read(ResourceLocation location) {
        Resource resource = Minecraft.m_91087_().m_91098_().m_213713_(location)
                .orElseThrow(() -> new RuntimeException("Unable to find GeckoLib resource: " + location));
        try (Reader in = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static BakedGeoModel loadModel(ResourceLocation location) {
        JsonObject geometry = read(location).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        if (geometry.has("bones")) {
            for (JsonElement e : geometry.getAsJsonArray("bones")) {
                byName.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
            }
        }
        Map<String, GeoBone> built = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (String name : byName.keySet()) {
            GeoBone bone = bone(name, byName, built, location);
            if (bone.getParent() == null) top.add(bone);
        }
        return new BakedGeoModel(top);
    }

    // Builds the bone after its parent, so the parent holds it among its children.
    private static GeoBone bone(String name, Map<String, JsonObject> byName, Map<String, GeoBone> built,
                                ResourceLocation location) {
        GeoBone done = built.get(name);
        if (done != null) return done;
        JsonObject json = byName.get(name);
        if (json == null) throw new RuntimeException("Unknown parent bone " + name + " in " + location);
        GeoBone parent = json.has("parent")
                ? bone(json.get("parent").getAsString(), byName, built, location) : null;
        float[] pivot = {0, 0, 0};
        if (json.has("pivot")) {
            for (int i = 0; i < 3; i++) pivot[i] = json.getAsJsonArray("pivot").get(i).getAsFloat();
        }
        GeoBone bone = new GeoBone(parent, name, pivot[0], pivot[1], pivot[2], 0, 0, 0);
        built.put(name, bone);
        return bone;
    }

    // Times in the file are in seconds; clips keep them in ticks.
    private static Map<String, AnimationClip> loadAnimations(ResourceLocation location) {
        Map<String, AnimationClip> clips = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : read(location).getAsJsonObject("animations").entrySet()) {
            JsonObject clip = e.getValue().getAsJsonObject();
            double length = clip.has("animation_length") ? clip.get("animation_length").getAsDouble() * 20 : 0;
            TreeMap<Double, String> sounds = new TreeMap<>();
            if (clip.has("sound_effects")) {
                for (Map.Entry<String, JsonElement> s : clip.getAsJsonObject("sound_effects").entrySet()) {
                    sounds.put(Double.parseDouble(s.getKey()) * 20,
                            s.getValue().getAsJsonObject().get("effect").getAsString());
                }
            }
            clips.put(e.getKey(), new AnimationClip(length, sounds));
        }
        return clips;
    }
}
