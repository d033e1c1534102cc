/*
 * Sends one hoist position, and on the main thread the server lets the sender take the built
 * engine from the hoist of the open EngineHoistMenu, provided that hoist sits at the sent
 * position.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Click from the engine hoist's take button: collect the finished engine.
 */
public class MessageTakeEngine implements PacketSpec {

    private BlockPos pos;

    public MessageTakeEngine() {
    }

    public MessageTakeEngine(final BlockPos pos) {
        this.pos = pos;
    }

    public MessageTakeEngine(final FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null || !(player.f_36096_ instanceof EngineHoistMenu menu)) {
                return;
            }
            final EngineHoistBlockEntity hoist = menu.hoist();
            // A null hoist or a position mismatch drops the request, so only the hoist whose menu
            // is open can be emptied this way.
            if (hoist == null || !hoist.m_58899_().equals(this.pos)) {
                return;
            }
            // Whether anything is built is left to takeBuilt; this handler does not check it.
            hoist.takeBuilt(player);
        });
    }
}
