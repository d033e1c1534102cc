/*
 * Fluid block entity that builds its own FluidTank whose onContentsChanged hook marks the entity
 * with m_6596_ and sends the tank's data to clients at once, so each fill or drain reaches
 * watchers without a separate call. The sync tag, packet and packet handling go through
 * SyncedBlockEntities, as in SyncedBlockEntityBase, while pushFluidToClients sends only what the
 * FluidHandlerBlockEntity superclass writes.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.util.BlockEntityUtil;

import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.FluidHandlerBlockEntity;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * A fluid-handling block entity that exposes an internal {@link #getFluidTank() tank} and pushes
 * its fluid to clients whenever the tank contents change.
 */
public class SyncedFluidBlockEntity extends FluidHandlerBlockEntity {

    public SyncedFluidBlockEntity(@Nonnull BlockEntityType<?> type, int capacity, BlockPos pos, BlockState state) {
        // Without a validator, every fluid is accepted.
        this(type, capacity, fluidStack -> true, pos, state);
    }

    public SyncedFluidBlockEntity(@Nonnull BlockEntityType<?> type, int capacity, Predicate<FluidStack> validator, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Assigns the tank field inherited from FluidHandlerBlockEntity, so the capacity and
        // validator passed here govern it.
        tank = new FluidTank(capacity, validator) {
            @Override
            protected void onContentsChanged() {
                SyncedFluidBlockEntity.this.m_6596_();
                pushFluidToClients();
            }
        };
    }

    /**
     * Manually pushes this block's fluid to all watching clients.
     * <p>
     * Does nothing on client; intended to be called on server.
     */
    public void pushFluidToClients() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        // Calling super.m_183515_ rather than this.m_183515_ writes only the superclass's data, so
        // fields a subclass adds in its own override are left out of this push.
        super.m_183515_(tag);
        BlockEntityUtil.pushBlockState(this, tag);
    }

    public FluidTank getFluidTank() {
        return tank;
    }

    @Nonnull
    @Override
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
