// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: plain, just enough for this mod to run without the game.
package net.minecraft.network.protocol.game;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update tag, taken when the packet is made, for its client twin at the same position. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_5995_());
    }

    /** A packet carrying the tag the function gives for the block entity. */
    public static <B extends BlockEntity> ClientboundBlockEntityDataPacket m_195642_(B be, Function<? super B, CompoundTag> tagOf) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), tagOf.apply(be));
    }

    public BlockPos getPos() { return pos; }

    public CompoundTag m_131708_() { return tag; }
}
