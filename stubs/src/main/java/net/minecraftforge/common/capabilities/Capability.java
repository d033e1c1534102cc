// Stand-in for Forge's Capability: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
