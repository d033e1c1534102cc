package com.weltanix.vehicle.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Sends block entity data to the clients that can see it, without a block update.
 */
public final class BlockEntityUtil {
    private BlockEntityUtil() {
    }

    /** Sends the block entity's whole update tag. */
    public static void pushBlockState(BlockEntity be) {
        pushBlockState(be, be.m_5995_());
    }

    /**
     * Sends {@code tag} as the block entity's data packet to every player tracking its chunk. The
     * tag may hold only some keys; the receivers' m_142466_ reads what is there. Does nothing on
     * the client or before the entity has a level.
     */
    public static void pushBlockState(BlockEntity be, CompoundTag tag) {
        if (!(be.m_58904_() instanceof ServerLevel level)) return;
        Packet<ClientGamePacketListener> packet = ClientboundBlockEntityDataPacket.m_195642_(be, b -> tag);
        for (ServerPlayer player : level.m_7726_().f_8325_.m_183262_(new ChunkPos(be.m_58899_()), false)) {
            player.f_8906_.m_9829_(packet);
        }
    }
}
