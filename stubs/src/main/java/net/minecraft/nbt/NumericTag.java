// Stand-in for Minecraft's NumericTag: plain, just enough for this mod to run without the game.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract int getAsInt();

    public abstract float getAsFloat();

    public byte getAsByte() {
        return (byte) getAsInt();
    }
}
