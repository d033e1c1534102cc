/*
 * Client-to-server confirmation of a vehicle assembly on a lift, identified by liftPos; the server
 * starts finalising only if the sender's open VehicleLiftMenu belongs to the lift at that
 * position.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Cliente → Servidor : jogador confirmou a montagem.
 */
public class MessageFinalizeAssembly implements PacketSpec {

    private BlockPos liftPos;

    public MessageFinalizeAssembly() {}

    public MessageFinalizeAssembly(BlockPos liftPos) { this.liftPos = liftPos; }

    public MessageFinalizeAssembly(FriendlyByteBuf buf) { this.liftPos = buf.m_130135_(); }

    @Override
    public void writeTo(FriendlyByteBuf buf) { buf.m_130064_(liftPos); }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            ServerPlayer sender = ctx.sender();
            if (sender == null) return;
            AbstractContainerMenu menu = sender.f_36096_;
            if (!(menu instanceof VehicleLiftMenu lm)) return;
            VehicleLiftBlockEntity be = lm.lift();
            if (be == null || !be.m_58899_().equals(liftPos)) return;
            // Only beginFinalize is called, with the sender, so unlike MessageCancelAssembly this
            // message returns no items and cancels nothing.
            be.beginFinalize(sender);
        });
    }
}
