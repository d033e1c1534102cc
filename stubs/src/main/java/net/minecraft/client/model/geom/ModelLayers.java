// Stand-in for Minecraft's ModelLayers: plain, just enough for this mod to run without the game.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171193_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "leash_knot"), "main");
}
