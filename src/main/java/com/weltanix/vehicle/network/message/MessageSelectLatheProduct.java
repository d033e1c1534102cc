/*
 * Sends a lathe position and a product ordinal, and the server forwards the ordinal to the lathe
 * of the sender's open LatheMenu when the positions match.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.inventory.container.LatheMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Click from the lathe menu: select a product by ordinal.
 */
public class MessageSelectLatheProduct implements PacketSpec {

    private BlockPos pos;
    /**
     * Passed to selectProduct as received; this handler checks no range.
     */
    private int ordinal;

    public MessageSelectLatheProduct() {
    }

    public MessageSelectLatheProduct(final BlockPos pos, final int ordinal) {
        this.pos = pos;
        this.ordinal = ordinal;
    }

    public MessageSelectLatheProduct(final FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        // Read in the order writeTo writes: position, then ordinal.
        this.ordinal = buf.m_130242_();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
        buf.m_130130_(this.ordinal);
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null || !(player.f_36096_ instanceof LatheMenu menu)) {
                return;
            }
            final LatheBlockEntity lathe = menu.lathe();
            // A null lathe and a position from a different block both drop the packet.
            if (lathe == null || !lathe.m_58899_().equals(this.pos)) {
                return;
            }
            lathe.selectProduct(this.ordinal);
        });
    }
}
