// Stand-in for Minecraft's ResourceLocation: plain, just enough for this mod to run without the game.
package net.minecraft.resources;

public class ResourceLocation {
}
