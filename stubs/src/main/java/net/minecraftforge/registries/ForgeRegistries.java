// Stand-in for Forge's ForgeRegistries: plain, just enough for this mod to run without Forge.
package net.minecraftforge.registries;

public class ForgeRegistries {
    public static class Keys {
    }
}
