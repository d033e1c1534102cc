// Stand-in for Forge's DistExecutor: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml;

public class DistExecutor {
}
