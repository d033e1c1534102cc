/*
 * Pairs an entity id, a seat slot and a UUID and runs ClientNetHandler.onSeatSync with the message
 * on the main thread; the fields are read in the order they are written: id, slot, UUID.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ClientNetHandler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public class SyncPlayerSeatMsg implements PacketSpec {
    private final int entityId;
    private final int seatSlot;
    private final UUID uuid;

    /**
     * The parameter slot is stored as seatSlot and read back through seatOf.
     */
    public SyncPlayerSeatMsg(final int entityId, final int slot, final UUID uuid) {
        this.entityId = entityId;
        this.seatSlot = slot;
        this.uuid = uuid;
    }

    public SyncPlayerSeatMsg(final FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.seatSlot = buf.m_130242_();
        this.uuid = buf.m_130259_();
    }

    public void writeTo(final FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.m_130130_(this.seatSlot);
        buf.m_130077_(this.uuid);
    }

    public void onReceive(final PacketContext ctx) {
        // Unlike the other handlers shown, this one uses no sender; onSeatSync receives only the
        // message.
        ctx.runOnMainThread(() -> ClientNetHandler.onSeatSync(this));
    }

    public int getEntityId() { return this.entityId; }
    public int seatOf() { return this.seatSlot; }
    public UUID getUuid() { return this.uuid; }
}
