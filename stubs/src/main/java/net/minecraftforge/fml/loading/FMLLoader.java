// Stand-in for Forge's FMLLoader: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.loading;

public class FMLLoader {
    public static boolean isProduction() {
        return FMLEnvironment.production;
    }
}
