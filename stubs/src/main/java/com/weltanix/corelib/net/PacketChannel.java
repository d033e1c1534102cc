// Replaces corelib's PacketChannel: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * A packet channel between one client and the server, both run by the host in one process.
 * A dispatched packet is written into a buffer with its discriminator, read back with the
 * registered buffer constructor and handed to onReceive on the other side.
 * The host links the client to its server player with {@link #connect}; without a link
 * nothing is delivered (there is no connection).
 */
public class PacketChannel {
    private static Supplier<ServerPlayer> serverPlayer;

    private final ResourceLocation id;
    private final List<Registration<?>> messages;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();

    PacketChannel(ResourceLocation id, List<Registration<?>> messages) {
        this.id = id;
        this.messages = List.copyOf(messages);
        for (Registration<?> r : this.messages) {
            byType.put(r.type, r);
        }
    }

    /** Links the client to the server: the supplier gives the server player of that client. */
    public static void connect(Supplier<ServerPlayer> player) {
        serverPlayer = player;
    }

    public static boolean isConnected() {
        return serverPlayer != null && serverPlayer.get() != null;
    }

    /** Client to server; handled with the linked server player as sender. */
    public void dispatchToServer(PacketSpec message) {
        Registration<?> reg = lookup(message, true);
        ServerPlayer sender = serverPlayer == null ? null : serverPlayer.get();
        if (sender == null) return;
        deliver(reg, message, sender);
    }

    /** Server to every client tracking the entity: here the one linked client, unless the entity is its own player. */
    public void dispatchToTracking(Entity entity, PacketSpec message) {
        Registration<?> reg = lookup(message, false);
        if (!isConnected() || serverPlayer.get() == entity) return;
        deliver(reg, message, null);
    }

    /** Server to the client of one player. */
    public void dispatchToPlayer(ServerPlayer player, PacketSpec message) {
        Registration<?> reg = lookup(message, false);
        ServerPlayer linked = serverPlayer == null ? null : serverPlayer.get();
        if (linked == null || !(linked == player || linked.m_20148_().equals(player.m_20148_()))) return;
        deliver(reg, message, null);
    }

    private Registration<?> lookup(PacketSpec message, boolean toServer) {
        Registration<?> reg = byType.get(message.getClass());
        if (reg == null) {
            throw new IllegalArgumentException(message.getClass().getName() + " is not registered on channel " + id);
        }
        if (reg.serverbound != toServer) {
            throw new IllegalArgumentException(message.getClass().getName() + " is not "
                    + (toServer ? "serverbound" : "clientbound") + " on channel " + id);
        }
        return reg;
    }

    private void deliver(Registration<?> reg, PacketSpec message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(reg.index);
        message.writeTo(buf);
        Registration<?> read = messages.get(buf.m_130242_());
        PacketSpec received = read.decoder.apply(buf);
        received.onReceive(new PacketContext(sender));
    }

    static final class Registration<M extends PacketSpec> {
        final int index;
        final Class<M> type;
        final Function<FriendlyByteBuf, M> decoder;
        final boolean serverbound;

        Registration(int index, Class<M> type, Function<FriendlyByteBuf, M> decoder, boolean serverbound) {
            this.index = index;
            this.type = type;
            this.decoder = decoder;
            this.serverbound = serverbound;
        }
    }
}
