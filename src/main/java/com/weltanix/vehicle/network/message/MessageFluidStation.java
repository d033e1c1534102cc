/*
 * Client-to-server command for a fluid station: a block position plus an action code selecting
 * flow toggle, direction toggle or detach. The server runs it only when the sender's open
 * FluidStationMenu belongs to the machine at that position.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.inventory.container.FluidStationMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MessageFluidStation implements PacketSpec {

    public static final int ACTION_FLOW   = 0;
    public static final int ACTION_DIR    = 1;
    public static final int ACTION_DETACH = 2;

    private BlockPos pos;
    private int action;

    public MessageFluidStation() {}

    public MessageFluidStation(BlockPos pos, int action) {
        this.pos    = pos;
        this.action = action;
    }

    public MessageFluidStation(FriendlyByteBuf buf) {
        this.pos    = buf.m_130135_();
        // The action travels as one byte: writeByte keeps the low 8 bits and readByte
        // sign-extends, so 0 to 2 arrive unchanged, but 300 would arrive as 44.
        this.action = buf.readByte();
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
        buf.writeByte(this.action);
    }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            ServerPlayer sender = ctx.sender();
            if (sender == null) return;
            AbstractContainerMenu menu = sender.f_36096_;
            if (!(menu instanceof FluidStationMenu fsm)) return;
            FluidStationBlockEntity be = fsm.machine();
            if (be == null || !be.m_58899_().equals(this.pos)) return;
            // An action matching none of the three codes hits no case, and nothing happens.
            switch (this.action) {
                case ACTION_FLOW   -> be.toggleFlow();
                case ACTION_DIR    -> be.toggleDir();
                case ACTION_DETACH -> be.detach();
            }
        });
    }
}
