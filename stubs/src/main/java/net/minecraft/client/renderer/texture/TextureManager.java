// Stand-in for Minecraft's TextureManager: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
