// Replaces corelib's ChannelFactory: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static Builder open(ResourceLocation id, int version) {
        return new Builder(id);
    }

    // Registration order gives each message its discriminator.
    public static final class Builder {
        private final ResourceLocation id;
        private final List<PacketChannel.Registration<?>> messages = new ArrayList<>();

        private Builder(ResourceLocation id) {
            this.id = id;
        }

        public <M extends PacketSpec> Builder serverbound(Class<M> type, Function<FriendlyByteBuf, M> decoder) {
            messages.add(new PacketChannel.Registration<>(messages.size(), type, decoder, true));
            return this;
        }

        public <M extends PacketSpec> Builder clientbound(Class<M> type, Function<FriendlyByteBuf, M> decoder) {
            messages.add(new PacketChannel.Registration<>(messages.size(), type, decoder, false));
            return this;
        }

        public PacketChannel assemble() {
            return new PacketChannel(id, messages);
        }
    }
}
