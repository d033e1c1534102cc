// Stand-in for Minecraft's Registry: plain, just enough for this mod to run without the game.
package net.minecraft.core;

/** Only the type a registry key points at; the registries themselves are Forge's IForgeRegistry here. */
public interface Registry<T> {
}
