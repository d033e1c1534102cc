// Stand-in for Minecraft's Holder: plain, just enough for this mod to run without the game.
package net.minecraft.core;

/** A reference to a value. */
public interface Holder<T> {
    T m_203334_();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }

    /** A holder of a registered value. */
    interface Reference<T> extends Holder<T> {
    }
}
