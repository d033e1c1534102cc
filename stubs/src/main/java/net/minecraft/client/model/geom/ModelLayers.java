// Stand-in for Minecraft's ModelLayers: plain, just enough for this mod to run without the game.
package net.minecraft.client.model.geom;

public class ModelLayers {
}
