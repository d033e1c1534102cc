// Replaces corelib's PlayerStateTracker: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.playerstate;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import com.weltanix.corelib.net.ChannelFactory;
import com.weltanix.corelib.net.PacketChannel;
import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * One value per player and key, its default until set.
 * Server-side players keep their values with the player object (saved and loaded with
 * {@link #saveTo}/{@link #loadFrom}); a synced key set on the server is sent through a packet
 * channel to that player's client and to the clients tracking that player, which keep it by the
 * player's UUID. Which side a player is on
 * is read from its level.
 */
public final class PlayerStateTracker {
    private static final String NBT_KEY = "corelib:playerstate";
    private static final Map<ResourceLocation, TrackedProperty<?>> KEYS = new LinkedHashMap<>();
    private static final Map<Player, Map<ResourceLocation, Object>> SERVER = new WeakHashMap<>();
    private static final Map<UUID, Map<ResourceLocation, Object>> CLIENT = new HashMap<>();

    private static final PacketChannel CHANNEL =
            ChannelFactory.open(new ResourceLocation("corelib", "playerstate"), 1)
                    .clientbound(SyncMsg.class, SyncMsg::new)
                    .assemble();

    private PlayerStateTracker() {
    }

    public static void register(TrackedProperty<?> key) {
        KEYS.put(key.id(), key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Player player, TrackedProperty<T> key) {
        check(key);
        Map<ResourceLocation, Object> values = isClient(player)
                ? CLIENT.get(player.m_20148_())
                : SERVER.get(player);
        if (values == null || !values.containsKey(key.id())) return key.defaultValue();
        return (T) values.get(key.id());
    }

    public static <T> void setValue(Player player, TrackedProperty<T> key, T value) {
        check(key);
        if (isClient(player)) {
            CLIENT.computeIfAbsent(player.m_20148_(), u -> new HashMap<>()).put(key.id(), value);
            return;
        }
        SERVER.computeIfAbsent(player, p -> new HashMap<>()).put(key.id(), value);
        if (key.synced() && player instanceof ServerPlayer sp) {
            CHANNEL.dispatchToPlayer(sp, new SyncMsg(player.m_20148_(), key, value));
            CHANNEL.dispatchToTracking(sp, new SyncMsg(player.m_20148_(), key, value));
        }
    }

    /** Writes the player's persistent values into the tag (for the player's own save data). */
    @SuppressWarnings("unchecked")
    public static void saveTo(Player player, CompoundTag tag) {
        Map<ResourceLocation, Object> values = SERVER.get(player);
        if (values == null) return;
        CompoundTag out = new CompoundTag();
        for (Map.Entry<ResourceLocation, Object> e : values.entrySet()) {
            TrackedProperty<Object> key = (TrackedProperty<Object>) KEYS.get(e.getKey());
            if (key != null && key.persistent()) key.codec().save(out, key.id().toString(), e.getValue());
        }
        tag.m_128365_(NBT_KEY, out);
    }

    /** Reads values written by saveTo; each is set again, so synced keys reach the client. */
    @SuppressWarnings("unchecked")
    public static void loadFrom(Player player, CompoundTag tag) {
        if (!tag.m_128441_(NBT_KEY)) return;
        CompoundTag in = tag.m_128469_(NBT_KEY);
        for (TrackedProperty<?> k : KEYS.values()) {
            TrackedProperty<Object> key = (TrackedProperty<Object>) k;
            String name = key.id().toString();
            if (key.persistent() && in.m_128441_(name)) setValue(player, key, key.codec().load(in, name));
        }
    }

    private static void check(TrackedProperty<?> key) {
        if (KEYS.get(key.id()) != key) {
            throw new IllegalStateException("Tracked property " + key.id() + " is not registered");
        }
    }

    private static boolean isClient(Player player) {
        return player.m_9236_() != null && player.m_9236_().f_46443_;
    }

    /** Carries one synced value to the client of its player, or of a player tracking it. */
    public static final class SyncMsg implements PacketSpec {
        private final UUID player;
        private final ResourceLocation keyId;
        private final TrackedProperty<?> key;
        private final Object value;

        SyncMsg(UUID player, TrackedProperty<?> key, Object value) {
            this.player = player;
            this.keyId = key.id();
            this.key = key;
            this.value = value;
        }

        public SyncMsg(FriendlyByteBuf buf) {
            this.player = buf.m_130259_();
            this.keyId = buf.m_130281_();
            this.key = KEYS.get(keyId);
            this.value = key.codec().read(buf);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void writeTo(FriendlyByteBuf buf) {
            buf.m_130077_(player);
            buf.m_130085_(keyId);
            ((StateCodec<Object>) key.codec()).write(buf, value);
        }

        @Override
        public void onReceive(PacketContext ctx) {
            ctx.runOnMainThread(() -> CLIENT.computeIfAbsent(player, u -> new HashMap<>()).put(keyId, value));
        }
    }
}
