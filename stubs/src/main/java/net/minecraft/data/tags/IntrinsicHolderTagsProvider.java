// Stand-in for Minecraft's IntrinsicHolderTagsProvider: plain, just enough for this mod to run without the game.
package net.minecraft.data.tags;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A tags provider whose entries are given as the values themselves; idOf names each value. */
public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceLocation> idOf;

    protected IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                                          CompletableFuture<HolderLookup.Provider> lookupProvider,
                                          Function<T, ResourceLocation> idOf) {
        super(output, registryKey, lookupProvider);
        this.idOf = idOf;
    }

    protected IntrinsicTagAppender<T> m_206424_(TagKey<T> tag) {
        return new IntrinsicTagAppender<>(entries(tag), idOf);
    }

    public static class IntrinsicTagAppender<T> {
        private final Set<String> entries;
        private final Function<T, ResourceLocation> idOf;

        IntrinsicTagAppender(Set<String> entries, Function<T, ResourceLocation> idOf) {
            this.entries = entries;
            this.idOf = idOf;
        }

        public IntrinsicTagAppender<T> m_255245_(T value) {
            ResourceLocation id = idOf.apply(value);
            if (id == null) throw new IllegalStateException("Unregistered tag entry " + value);
            // A set holds the ids, so adding a value twice keeps one entry; the game's tag builder
            // keeps a list and writes the entry twice.
            entries.add(id.toString());
            return this;
        }
    }
}
