/*
 * Client-to-server request to build an engine at an engine hoist, identified by block position;
 * the server checks that the sender's open menu is an EngineHoistMenu whose hoist is at that
 * position before calling build.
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

public class MessageBuildEngine implements PacketSpec {

    private BlockPos pos;

    /**
     * Leaves pos null; only the position constructor and the buffer constructor set it.
     */
    public MessageBuildEngine() {}

    public MessageBuildEngine(BlockPos pos) { this.pos = pos; }

    public MessageBuildEngine(FriendlyByteBuf buf) { this.pos = buf.m_130135_(); }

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
            be.build();
        });
    }
}
