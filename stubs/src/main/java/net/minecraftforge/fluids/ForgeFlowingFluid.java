// Stand-in for Forge's ForgeFlowingFluid: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

public class ForgeFlowingFluid {
    public static class Flowing {
    }
    public static class Properties {
    }
    public static class Source {
    }
}
