// Replaces corelib's StateCodec: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.playerstate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/** How a tracked value is kept in NBT (with the player) and sent in a buffer (to its client). */
public interface StateCodec<T> {
    void save(CompoundTag tag, String key, T value);

    /** Reads the value under key; called only when the tag contains the key. */
    T load(CompoundTag tag, String key);

    void write(FriendlyByteBuf buf, T value);

    T read(FriendlyByteBuf buf);
}
