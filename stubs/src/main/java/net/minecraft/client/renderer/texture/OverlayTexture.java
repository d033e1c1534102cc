// Stand-in for Minecraft's OverlayTexture: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // Packed overlay coordinates (u in the low 16 bits, v in the high 16 bits) for "no overlay".
    public static final int f_118083_ = 10 << 16;
}
