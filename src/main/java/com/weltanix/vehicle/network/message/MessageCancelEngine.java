/*
 * Client-to-server request to cancel work at an engine hoist, sent with the hoist's block position
 * and honoured only when the sender's open EngineHoistMenu belongs to the hoist at that position.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MessageCancelEngine implements PacketSpec {

    private BlockPos pos;

    public MessageCancelEngine() {}

    public MessageCancelEngine(BlockPos pos) { this.pos = pos; }

    public MessageCancelEngine(FriendlyByteBuf buf) { this.pos = buf.m_130135_(); }

    @Override
    public void writeTo(FriendlyByteBuf buf) { buf.m_130064_(pos); }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            ServerPlayer sender = ctx.sender();
            if (sender == null) return;
            AbstractContainerMenu menu = sender.f_36096_;
            if (!(menu instanceof EngineHoistMenu em)) return;
            EngineHoistBlockEntity be = em.hoist();
            if (be == null || !be.m_58899_().equals(this.pos)) return;
            // The sending player is passed to cancel, while build in MessageBuildEngine takes no
            // player.
            be.cancel(sender);
        });
    }
}
