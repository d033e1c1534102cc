// Stand-in for Forge's entity spawn message: plain, just enough for this mod to run without Forge.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

/**
 * The spawn packet of NetworkHooks.getEntitySpawningPacket: what the server entity's
 * writeSpawnData wrote. The host making the client copy hands getSpawnData() to readSpawnData.
 */
public class SpawnEntityPacket implements Packet<ClientGamePacketListener> {
    private final byte[] spawnData;

    SpawnEntityPacket(Entity entity) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        if (entity instanceof IEntityAdditionalSpawnData extra) extra.writeSpawnData(buf);
        this.spawnData = new byte[buf.readableBytes()];
        buf.readBytes(spawnData);
    }

    /** A fresh buffer to read the spawn data from. */
    public FriendlyByteBuf getSpawnData() {
        return new FriendlyByteBuf(Unpooled.wrappedBuffer(spawnData));
    }
}
