// Stand-in for Minecraft's EntityModelSet: plain, just enough for this mod to run without the game.
package net.minecraft.client.model.geom;

// Layer definitions are not loaded: baking a layer gives a fresh empty part tree.
public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return new ModelPart();
    }
}
