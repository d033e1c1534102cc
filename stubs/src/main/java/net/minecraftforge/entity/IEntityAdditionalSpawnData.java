// Stand-in for Forge's IEntityAdditionalSpawnData: plain, just enough for this mod to run without Forge.
package net.minecraftforge.entity;

import net.minecraft.network.FriendlyByteBuf;

/** Extra spawn data: the server writes it when the entity is sent, the client reads it back. */
public interface IEntityAdditionalSpawnData {
    void writeSpawnData(FriendlyByteBuf buffer);

    void readSpawnData(FriendlyByteBuf additionalData);
}
