// Replaces corelib's StateCodecs: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.playerstate;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Holds one codec for an optional block position: in NBT an empty value leaves the key out, and in
 * a buffer a presence flag comes before the position.
 */
public final class StateCodecs {
    private StateCodecs() {
    }

    // An empty value writes nothing, so it reads back as the key's default.
    public static final StateCodec<Optional<BlockPos>> OPTIONAL_BLOCK_POS = new StateCodec<>() {
        @Override
        public void save(CompoundTag tag, String key, Optional<BlockPos> value) {
            value.ifPresent(pos -> {
                CompoundTag p = new CompoundTag();
                p.m_128405_("X", pos.m_123341_());
                p.m_128405_("Y", pos.m_123342_());
                p.m_128405_("Z", pos.m_123343_());
                tag.m_128365_(key, p);
            });
        }

        @Override
        public Optional<BlockPos> load(CompoundTag tag, String key) {
            CompoundTag p = tag.m_128469_(key);
            return Optional.of(new BlockPos(p.m_128451_("X"), p.m_128451_("Y"), p.m_128451_("Z")));
        }

        @Override
        public void write(FriendlyByteBuf buf, Optional<BlockPos> value) {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(buf::m_130064_);
        }

        @Override
        public Optional<BlockPos> read(FriendlyByteBuf buf) {
            return buf.readBoolean() ? Optional.of(buf.m_130135_()) : Optional.empty();
        }
    };
}
