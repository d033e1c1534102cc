// Replaces corelib's TrackedProperty: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.playerstate;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A key for one value per player. */
public final class TrackedProperty<T> {
    private final ResourceLocation id;
    private final StateCodec<T> codec;
    private final Supplier<T> defaultValue;
    private final boolean persistent;
    private final boolean synced;

    private TrackedProperty(ResourceLocation id, StateCodec<T> codec, Supplier<T> defaultValue,
                            boolean persistent, boolean synced) {
        this.id = id;
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.persistent = persistent;
        this.synced = synced;
    }

    /**
     * @param persistent the value is saved with the player's NBT
     * @param synced     the value is sent to the client of that player when set on the server
     */
    public static <T> TrackedProperty<T> define(ResourceLocation id, StateCodec<T> codec, Supplier<T> defaultValue,
                                                boolean persistent, boolean synced) {
        return new TrackedProperty<>(id, codec, defaultValue, persistent, synced);
    }

    public ResourceLocation id() {
        return id;
    }

    public StateCodec<T> codec() {
        return codec;
    }

    public T defaultValue() {
        return defaultValue.get();
    }

    public boolean persistent() {
        return persistent;
    }

    public boolean synced() {
        return synced;
    }
}
