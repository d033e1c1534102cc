// Stand-in for Forge's FluidType: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

public class FluidType {
    public static class Properties {
    }
}
