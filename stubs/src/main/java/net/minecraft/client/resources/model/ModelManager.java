// Stand-in for Minecraft's ModelManager: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;

// Models are not loaded: every location gets the missing model (identity transforms).
public class ModelManager {
    private final BakedModel missingModel;

    public ModelManager() {
        ItemTransforms transforms = new ItemTransforms();
        this.missingModel = () -> transforms;
    }

    public BakedModel getModel(ResourceLocation location) {
        return missingModel;
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }
}
