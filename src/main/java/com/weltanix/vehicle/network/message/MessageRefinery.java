/*
 * Sends a refinery position and a one-byte action, and the server acts only when the sender's open
 * menu is a RefineryMenu whose machine sits at exactly that position.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.inventory.container.RefineryMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Click from the refinery menu: one action index per button.
 */
public class MessageRefinery implements PacketSpec {

    /**
     * Codes travel in one byte: writeByte keeps the low 8 bits and readByte sign-extends, so only
     * 0 to 127 round-trip unchanged (1 arrives as 1, 200 as -56).
     */
    public static final int ACTION_POWER = 0;
    public static final int ACTION_TAKE_RUBBER = 1;

    private BlockPos pos;
    private int action;

    public MessageRefinery() {
    }

    public MessageRefinery(final BlockPos pos, final int action) {
        this.pos = pos;
        this.action = action;
    }

    public MessageRefinery(final FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.action = buf.readByte();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
        buf.writeByte(this.action);
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null || !(player.f_36096_ instanceof RefineryMenu menu)) {
                return;
            }
            final RefineryBlockEntity refinery = menu.machine();
            // Comparing against the open menu's machine means a packet naming any other refinery
            // is ignored.
            if (refinery == null || !refinery.m_58899_().equals(this.pos)) {
                return;
            }
            switch (this.action) {
                case ACTION_POWER -> refinery.toggleEnabled();
                case ACTION_TAKE_RUBBER -> refinery.giveRubber(player);
                // Unknown codes, including wrapped negative ones, do nothing.
                default -> {
                }
            }
        });
    }
}
