// Stand-in for Forge's MinecraftForge: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common;

public class MinecraftForge {
}
