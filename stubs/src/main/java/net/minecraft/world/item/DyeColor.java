// Stand-in for Minecraft's DyeColor: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0xF9FFFE),
    RED(0xB02E26),
    GREEN(0x5E7C16),
    BLUE(0x3C44AA),
    BLACK(0x1D1D21);

    private final int rgb;

    DyeColor(int rgb) { this.rgb = rgb; }

    /** The colour as three 0..1 parts. */
    public float[] m_41068_() {
        return new float[]{((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F};
    }
}
