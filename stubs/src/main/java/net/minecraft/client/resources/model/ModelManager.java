// Stand-in for Minecraft's ModelManager: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;

// Holds the models the host puts in; any other location gets the missing model (identity transforms).
public class ModelManager {
    private final BakedModel missingModel;
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    public ModelManager() {
        ItemTransforms transforms = new ItemTransforms();
        this.missingModel = () -> transforms;
    }

    public BakedModel getModel(ResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    public void putModel(ResourceLocation location, BakedModel model) {
        models.put(location, model);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }
}
