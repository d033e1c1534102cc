// Stand-in for GeckoLib's Color: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.object;

/** An ARGB colour. */
public class Color {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    private final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public static Color ofRGBA(int red, int green, int blue, int alpha) {
        return new Color((alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255));
    }

    public int getColor() {
        return argb;
    }

    public int getAlpha() {
        return argb >>> 24 & 255;
    }

    public int getRed() {
        return argb >> 16 & 255;
    }

    public int getGreen() {
        return argb >> 8 & 255;
    }

    public int getBlue() {
        return argb & 255;
    }

    public float getAlphaFloat() {
        return getAlpha() / 255f;
    }

    public float getRedFloat() {
        return getRed() / 255f;
    }

    public float getGreenFloat() {
        return getGreen() / 255f;
    }

    public float getBlueFloat() {
        return getBlue() / 255f;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color c && c.argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }

    @Override
    public String toString() {
        return String.format("Color{#%08X}", argb);
    }
}
