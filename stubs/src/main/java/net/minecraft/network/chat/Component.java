// Stand-in for Minecraft's Component: plain, just enough for this mod to run without the game.
package net.minecraft.network.chat;

/** A piece of chat text: literal or translatable, with styles and appended siblings. */
public interface Component {
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    /** Plain text: literal text or the translation (the key when none is known), then the siblings. */
    String getString();

    MutableComponent m_6881_();
}
