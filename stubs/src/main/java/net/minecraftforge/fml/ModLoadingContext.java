// Stand-in for Forge's ModLoadingContext: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml;

public class ModLoadingContext {
}
