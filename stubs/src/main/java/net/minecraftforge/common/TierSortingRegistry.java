// Stand-in for Forge's TierSortingRegistry: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common;

public class TierSortingRegistry {
}
