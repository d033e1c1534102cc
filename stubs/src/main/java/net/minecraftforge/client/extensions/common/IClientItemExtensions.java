// Stand-in for Forge's IClientItemExtensions: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.extensions.common;

public interface IClientItemExtensions {
}
