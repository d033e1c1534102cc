// Stand-in for Minecraft's BakedModel: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

// Models are not loaded: a model is only its display transforms (no quads).
public interface BakedModel {
    ItemTransforms m_7442_();
}
