// Stand-in for GeckoLib's GeckoLibCache: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Model and animation data. Nothing is read from the mod's assets (art is not rebuilt): a model
 * location gets an empty model, and a clip name no data, unless the host or a test puts some here.
 */
public final class GeckoLibCache {
    /** A clip's length and its sound keyframes (clip time in ticks to sound name). */
    public record AnimationClip(double lengthTicks, TreeMap<Double, String> soundKeyframes) {
        public AnimationClip(double lengthTicks) {
            this(lengthTicks, new TreeMap<>());
        }
    }

    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<String, AnimationClip> CLIPS = new HashMap<>();

    private GeckoLibCache() {
    }

    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
        return MODELS;
    }

    public static BakedGeoModel getBakedModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, l -> new BakedGeoModel(List.of()));
    }

    /** Clips by animation name; a clip with no entry has length 0 and no keyframes. */
    public static Map<String, AnimationClip> getAnimationClips() {
        return CLIPS;
    }
}
