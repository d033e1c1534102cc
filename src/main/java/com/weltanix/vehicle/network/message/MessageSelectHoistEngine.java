/*
 * Carries a hoist position and an engine name, and the server starts assembly on the hoist behind
 * the sender's open EngineHoistMenu once the position matches and the name resolves to a
 * MotorType.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Click from the engine hoist menu: start assembling the picked engine. The engine is sent
 * by its lower-case enum name; unknown names are ignored.
 */
public class MessageSelectHoistEngine implements PacketSpec {

    private BlockPos pos;
    private String engineName;

    public MessageSelectHoistEngine() {
    }

    public MessageSelectHoistEngine(final BlockPos pos, final MotorType engine) {
        this.pos = pos;
        // Locale.ROOT keeps the case mapping independent of the platform locale, so the name
        // lower-cased here upper-cases back to the same constant on the server.
        this.engineName = engine.name().toLowerCase(Locale.ROOT);
    }

    public MessageSelectHoistEngine(final FriendlyByteBuf buf) {
        // Position first, then name, in the same order writeTo writes them.
        this.pos = buf.m_130135_();
        this.engineName = buf.m_130277_();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
        buf.m_130070_(this.engineName);
    }

    public void onReceive(final PacketContext ctx) {
        ctx.runOnMainThread(() -> {
            final ServerPlayer player = ctx.sender();
            if (player == null || !(player.f_36096_ instanceof EngineHoistMenu menu)) {
                return;
            }
            final EngineHoistBlockEntity hoist = menu.hoist();
            if (hoist == null || !hoist.m_58899_().equals(this.pos)) {
                return;
            }
            final MotorType engine;
            try {
                // valueOf matches exactly after upper-casing; a name with no constant throws
                // IllegalArgumentException, caught below so nothing is assembled.
                engine = MotorType.valueOf(this.engineName.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return;
            }
            hoist.startAssembly(engine, player);
        });
    }
}
