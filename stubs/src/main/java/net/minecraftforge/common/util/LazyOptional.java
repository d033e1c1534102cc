// Stand-in for Forge's LazyOptional: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
}
