// Stand-in for Forge's ModConfig: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.config;

public class ModConfig {
    public static enum Type {
        ;
    }
}
