// Stand-in for Forge's ForgeConfigSpec: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class BooleanValue {
    }
    public static class Builder {
    }
    public static class DoubleValue {
    }
    public static class IntValue {
    }
}
