/*
 * Client-to-server request to abandon vehicle assembly on a lift, carrying the lift's block
 * position. On the main thread the server checks that there is a sender, that their open menu is a
 * VehicleLiftMenu, and that its lift sits at liftPos.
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

/** Cliente → Servidor : jogador desistiu da montagem. Devolve os itens e reseta o estado. */
public class MessageCancelAssembly implements PacketSpec {

    private BlockPos liftPos;

    public MessageCancelAssembly() {}

    public MessageCancelAssembly(BlockPos liftPos) { this.liftPos = liftPos; }

    public MessageCancelAssembly(FriendlyByteBuf buf) { this.liftPos = buf.m_130135_(); }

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
            // Deposited items are handed back to the sender first and the assembly is cancelled
            // afterwards, both on the same block entity within one task.
            be.returnAllDeposited(sender);
            be.cancelAssembly();
        });
    }
}
