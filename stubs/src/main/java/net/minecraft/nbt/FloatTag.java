// Stand-in for Minecraft's FloatTag: plain, just enough for this mod to run without the game.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public Tag copy() { return this; }
    @Override public int getAsInt() { return (int) Math.floor(value); }
    @Override public float getAsFloat() { return value; }
    /**
     * Unlike the game's ==, NaN equals NaN and -0.0f differs from 0.0f.
     */
    @Override public boolean equals(Object o) { return o instanceof FloatTag t && Float.compare(t.value, value) == 0; }
    @Override public int hashCode() { return Float.hashCode(value); }
    @Override public String toString() { return value + "f"; }
}
