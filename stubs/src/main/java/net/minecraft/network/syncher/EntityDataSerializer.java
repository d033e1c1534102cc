// Stand-in for Minecraft's EntityDataSerializer: plain, just enough for this mod to run without the game.
package net.minecraft.network.syncher;

/** The kind of a synced value; {@link #copy} gives the copy a client twin receives. */
public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
