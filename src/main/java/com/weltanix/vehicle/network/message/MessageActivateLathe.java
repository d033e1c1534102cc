/*
 * Client-to-server request to toggle a lathe, carrying only the lathe's block position. The server
 * acts only when the sender exists, their open menu is a LatheMenu, and the block entity behind
 * that menu reports the same position; then it calls toggleActive.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.inventory.container.LatheMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MessageActivateLathe implements PacketSpec {

    private BlockPos pos;

    public MessageActivateLathe() {}

    public MessageActivateLathe(BlockPos pos) {
        this.pos = pos;
    }

    public MessageActivateLathe(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
    }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            ServerPlayer sender = ctx.sender();
            if (sender == null) return;
            AbstractContainerMenu menu = sender.f_36096_;
            if (!(menu instanceof LatheMenu lathe)) return;
            LatheBlockEntity be = lathe.lathe();
            // A position that differs from the open lathe's, such as one left over from a lathe
            // opened earlier, is ignored, so only the machine whose menu is open can be toggled.
            if (be == null || !be.m_58899_().equals(this.pos)) return;
            be.toggleActive();
        });
    }
}
