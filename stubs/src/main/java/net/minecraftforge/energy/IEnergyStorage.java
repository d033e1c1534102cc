// Stand-in for Forge's IEnergyStorage: plain, just enough for this mod to run without Forge.
package net.minecraftforge.energy;

public interface IEnergyStorage {
}
