// Stand-in for Forge's IEnergyStorage: plain, just enough for this mod to run without Forge.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    /** Returns how much was (or, simulated, would be) taken in. */
    int receiveEnergy(int maxReceive, boolean simulate);

    /** Returns how much was (or, simulated, would be) given out. */
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
