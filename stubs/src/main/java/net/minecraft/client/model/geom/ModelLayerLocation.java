// Stand-in for Minecraft's ModelLayerLocation: plain, just enough for this mod to run without the game.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
