// Stand-in for Forge's EnergyStorage: plain, just enough for this mod to run without Forge.
package net.minecraftforge.energy;

public class EnergyStorage {
}
