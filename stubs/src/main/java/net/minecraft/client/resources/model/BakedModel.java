// Stand-in for Minecraft's BakedModel: plain, just enough for this mod to run without the game.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
