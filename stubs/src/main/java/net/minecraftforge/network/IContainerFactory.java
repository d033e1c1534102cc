// Stand-in for Forge's IContainerFactory: plain, just enough for this mod to run without Forge.
package net.minecraftforge.network;

public interface IContainerFactory<T> {
}
