// Stand-in for Forge's VanillaGuiOverlay: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** A few of the game's own HUD overlays, in the order the HUD draws them. */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar"),
    MOUNT_HEALTH("mount_health"),
    CHAT_PANEL("chat_panel");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
