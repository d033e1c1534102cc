// Stand-in for Forge's IItemHandler: plain, just enough for this mod to run without Forge.
package net.minecraftforge.items;

public interface IItemHandler {
}
