// Stand-in for Forge's RenderGuiEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Around drawing the in-game HUD, on MinecraftForge.EVENT_BUS. */
public class RenderGuiEvent extends Event {
    protected RenderGuiEvent(GuiGraphics guiGraphics, float partialTick) {
    }

    /** Canceling skips the whole HUD this frame. */
    @Cancelable
    public static class Pre extends RenderGuiEvent {
        public Pre(GuiGraphics guiGraphics, float partialTick) {
            super(guiGraphics, partialTick);
        }
    }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics guiGraphics, float partialTick) {
            super(guiGraphics, partialTick);
        }
    }
}
