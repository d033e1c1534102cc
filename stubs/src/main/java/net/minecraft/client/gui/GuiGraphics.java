// Stand-in for Minecraft's GuiGraphics: plain, just enough for this mod to run without the game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// Draws nothing: every text, fill, blit, item and tooltip is recorded in drawn().
public class GuiGraphics {
    /** One recorded draw call: x2/y2 is the far corner; text is null for fills, blits and items. */
    public record Drawn(String kind, String text, int x, int y, int x2, int y2, int color) {
    }

    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics() {
        Minecraft mc = Minecraft.m_91087_();
        this.bufferSource = mc != null ? mc.m_91269_().m_110104_() : new MultiBufferSource.BufferSource();
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    // The texts drawn, in order.
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) if (d.text() != null) out.add(d.text());
        return out;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    public void m_280262_() {
        bufferSource.m_109911_();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Coordinates are recorded as given: unlike Minecraft, the pose translation is never
        // applied, and swapped corners are not reordered.
        drawn.add(new Drawn("fill", null, x1, y1, x2, y2, color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        // Only the start color is recorded; colorTo is dropped, whereas Minecraft blends the two
        // down the rectangle.
        drawn.add(new Drawn("gradient", null, x1, y1, x2, y2, colorFrom));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int w = font.m_92895_(text);
        drawn.add(new Drawn("text", text, x, y, x + w, y + font.f_92710_, color));
        return x + w;
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        String s = text.getString();
        drawn.add(new Drawn("tooltip", s, mouseX, mouseY, mouseX + font.m_92895_(s), mouseY + font.f_92710_, -1));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        // The stack is ignored: Minecraft draws the item, while this records only a 16 px square.
        drawn.add(new Drawn("item", null, x, y, x + 16, y + 16, -1));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        drawn.add(new Drawn("blit", null, x, y, x + width, y + height, -1));
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add(new Drawn("blit", null, x, y, x + width, y + height, -1));
    }
}
