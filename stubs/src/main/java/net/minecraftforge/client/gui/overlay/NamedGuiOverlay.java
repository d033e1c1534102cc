// Stand-in for Forge's NamedGuiOverlay: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** One registered HUD overlay, known by its id. */
public record NamedGuiOverlay(ResourceLocation id) {
}
