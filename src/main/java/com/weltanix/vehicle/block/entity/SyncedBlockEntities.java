/*
 * Static helpers that SyncedBlockEntityBase and SyncedFluidBlockEntity delegate to, so both build
 * their sync tag and packet, and load incoming packets, in one shared way.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.util.BlockEntityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;

final class SyncedBlockEntities {
    private SyncedBlockEntities() {
    }

    static CompoundTag fullTag(BlockEntity be) {
        return be.m_187481_();
    }

    static Packet<ClientGamePacketListener> packet(BlockEntity be) {
        return ClientboundBlockEntityDataPacket.m_195640_(be);
    }

    static void accept(BlockEntity be, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        // A packet that carries no tag is ignored, so m_142466_ is only ever called with real
        // data.
        if (tag != null) {
            be.m_142466_(tag);
        }
    }

    /**
     * Marks the entity with m_6596_ before handing it to BlockEntityUtil.pushBlockState.
     */
    static void push(BlockEntity be) {
        be.m_6596_();
        BlockEntityUtil.pushBlockState(be);
    }
}
