// Stand-in for Forge's IEntityAdditionalSpawnData: plain, just enough for this mod to run without Forge.
package net.minecraftforge.entity;

public interface IEntityAdditionalSpawnData {
}
