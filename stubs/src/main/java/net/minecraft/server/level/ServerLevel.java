// Stand-in for Minecraft's ServerLevel: plain, just enough for this mod to run without the game.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.SpawnEntityPacket;

/**
 * The server level. Linked to a client level ({@link #linkClient}), it mirrors into it: block
 * changes; every added entity as a twin (same id and uuid, made by its EntityType, spawn data
 * passed through a FriendlyByteBuf); each tick the changed synced data and the position of
 * every entity not riding; riding changes; removals; block entity update packets. The position
 * of a vehicle that the client drives goes the other way. Players are
 * paired with the client's player by {@link #linkPlayer}.
 */
public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private Level client;
    private final Map<Integer, Entity> twins = new HashMap<>();

    public ServerLevel() {
        super(false);
    }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public Entity m_8791_(UUID uuid) { return getEntity(uuid); }

    public Level getLinkedClient() { return client; }

    /** The client copy of a server entity, or null. */
    public Entity twinOf(Entity serverEntity) { return twins.get(serverEntity.m_19879_()); }

    /** Makes a server player in this level at the given spot. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, name);
        player.moveTo(x, y, z, 0.0F, 0.0F);
        m_7967_(player);
        return player;
    }

    /**
     * Links a client level: its recipes become network-codec copies of this level's, the blocks
     * and block entity data placed so far are copied, and every entity so far gets its twin.
     */
    public void linkClient(Level clientLevel) {
        this.client = clientLevel;
        clientLevel.m_7465_().copyFrom(m_7465_());
        for (BlockPos pos : placedBlocks()) clientLevel.setBlockRaw(pos, m_8055_(pos));
        for (BlockEntity be : getBlockEntities()) sendBlockEntityData(be);
        for (Entity e : getAllEntities()) {
            if (!(e instanceof Player)) makeTwin(e);
        }
        for (Entity e : getAllEntities()) onRidingChanged(e);
    }

    /** Pairs a server player with the client's player: same id, uuid and position. */
    public void linkPlayer(ServerPlayer serverPlayer, Player clientPlayer) {
        if (client == null) throw new IllegalStateException("link a client level first");
        clientPlayer.setId(serverPlayer.m_19879_());
        clientPlayer.setUUID(serverPlayer.m_20148_());
        clientPlayer.moveTo(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
        clientPlayer.setLevel(client);
        client.m_7967_(clientPlayer);
        twins.put(serverPlayer.m_19879_(), clientPlayer);
        onRidingChanged(serverPlayer);
    }

    // ---- blocks ----

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client != null) client.setBlockRaw(pos, newState);
    }

    /** Sends the block entity's update packet (m_58483_) to the client copy at the same spot. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) return;
        if (client.m_8055_(pos) != newState) client.setBlockRaw(pos, newState);
        BlockEntity be = m_7702_(pos);
        if (be != null) sendBlockEntityData(be);
    }

    private void sendBlockEntityData(BlockEntity be) {
        BlockEntity there = client.m_7702_(be.m_58899_());
        if (there == null) return;
        Packet<?> packet = be.m_58483_();
        if (packet instanceof ClientboundBlockEntityDataPacket data) there.onDataPacket(null, data);
        else there.handleUpdateTag(be.m_5995_());
    }

    // ---- entities ----

    @Override
    protected void onEntityAdded(Entity entity) {
        if (client != null && !(entity instanceof Player)) makeTwin(entity);
    }

    private void makeTwin(Entity e) {
        Entity twin = e.m_6095_().m_20615_(client);
        if (twin == null) return;
        twin.setId(e.m_19879_());
        twin.setUUID(e.m_20148_());
        twin.moveTo(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
        twin.m_20256_(e.m_20184_());
        if (twin instanceof IEntityAdditionalSpawnData reader) {
            Packet<?> spawn = e.m_5654_();
            if (spawn instanceof SpawnEntityPacket packet) {
                reader.readSpawnData(packet.getSpawnData());
            } else if (e instanceof IEntityAdditionalSpawnData writer) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                writer.writeSpawnData(buf);
                reader.readSpawnData(buf);
            }
        }
        client.m_7967_(twin);
        twin.m_20088_().assignValues(e.m_20088_().packAll());
        twins.put(e.m_19879_(), twin);
    }

    @Override
    protected void onEntityRemovedHook(Entity entity) {
        Entity twin = twins.remove(entity.m_19879_());
        if (twin != null && !(twin instanceof Player)) twin.m_142467_(entity.getRemovalReason());
    }

    @Override
    public void onRidingChanged(Entity entity) {
        Entity twin = twins.get(entity.m_19879_());
        if (twin == null) return;
        Entity vehicle = entity.m_20202_();
        Entity twinVehicle = vehicle == null ? null : twins.get(vehicle.m_19879_());
        if (twinVehicle == null) {
            twin.stopRiding();
        } else if (twin.m_20202_() != twinVehicle) {
            twin.startRiding(twinVehicle, true);
        }
    }

    // ---- ticking ----

    /**
     * One tick, then the changed synced data and positions go to the twins. First, as the game's
     * move-vehicle step, a vehicle that the client's player drives (controlled on the client) hands
     * its position and rotation from the client to the server's entity.
     */
    @Override
    public void tickAll() {
        if (client != null) moveDrivenVehicles();
        super.tickAll();
        if (client != null) syncTwins();
    }

    private void moveDrivenVehicles() {
        for (Entity twin : twins.values()) {
            if (!(twin instanceof Player) || twin.isRemoved()) continue;
            Entity vehicle = twin.m_20202_();
            Entity e = vehicle == null || !vehicle.m_6109_() ? null : m_6815_(vehicle.m_19879_());
            if (e != null) e.m_19890_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_(), vehicle.m_146908_(), vehicle.m_146909_());
        }
    }

    private void syncTwins() {
        for (Map.Entry<Integer, Entity> entry : twins.entrySet()) {
            Entity e = m_6815_(entry.getKey());
            Entity twin = entry.getValue();
            if (e == null || twin.isRemoved()) continue;
            List<SynchedEntityData.DataValue<?>> dirty = e.m_20088_().packDirty();
            if (!dirty.isEmpty()) twin.m_20088_().assignValues(dirty);
            if (e.m_20159_() || twin.m_6109_()) continue;
            if (twin instanceof Player) {
                twin.moveTo(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            } else {
                twin.m_6453_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), 3, false);
                if (e.m_6095_().trackDeltas()) twin.m_20256_(e.m_20184_());
            }
        }
    }
}
