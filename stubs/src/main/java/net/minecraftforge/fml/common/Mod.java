// Stand-in for Forge's Mod: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.common;

public @interface Mod {
    public static @interface EventBusSubscriber {
    }
}
