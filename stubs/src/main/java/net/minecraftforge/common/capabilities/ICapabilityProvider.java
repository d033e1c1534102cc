// Stand-in for Forge's ICapabilityProvider: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.capabilities;

public interface ICapabilityProvider {
}
