/*
 * Block entity base whose sync tag, sync packet and packet handling all go through
 * SyncedBlockEntities. A subclass writes and reads its own fields in m_183515_ and m_142466_, and
 * calls pushToClients after changing state on the server, as TireStackBlockEntity does.
 */
package com.weltanix.vehicle.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class SyncedBlockEntityBase extends BlockEntity {

    public SyncedBlockEntityBase(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state) {
        super(blockEntityType, pos, state);
    }

    public void pushToClients() {
        SyncedBlockEntities.push(this);
    }

    @Override
    @NotNull
    public CompoundTag m_5995_() {
        return SyncedBlockEntities.fullTag(this);
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return SyncedBlockEntities.packet(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        SyncedBlockEntities.accept(this, pkt);
    }
}
