// Stand-in for Forge's FMLEnvironment: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Set by the host before it constructs the mod. */
public class FMLEnvironment {
    /** The physical side: CLIENT runs client code too (an integrated game). */
    public static Dist dist = Dist.CLIENT;
    /** false: a development run, as when a mod is started from its workspace. */
    public static boolean production = false;
}
