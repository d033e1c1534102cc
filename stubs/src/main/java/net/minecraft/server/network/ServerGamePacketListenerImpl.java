// Stand-in for Minecraft's ServerGamePacketListenerImpl: plain, just enough for this mod to run without the game.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

// A server player's connection. Sent packets are recorded; block entity data packets are handed
// to the block entity at the same position in the linked client level.
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ClientboundBlockEntityDataPacket data && player.m_9236_() instanceof ServerLevel server) {
            Level client = server.getLinkedClient();
            if (client == null) return;
            BlockEntity be = client.m_7702_(data.getPos());
            if (be != null) be.onDataPacket(null, data);
        }
    }
}
