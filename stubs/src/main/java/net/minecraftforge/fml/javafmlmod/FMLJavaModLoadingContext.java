// Stand-in for Forge's FMLJavaModLoadingContext: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
