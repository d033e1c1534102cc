// Stand-in for Forge's IClientFluidTypeExtensions: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
