// Stand-in for Minecraft's NonNullList: plain, just enough for this mod to run without the game.
package net.minecraft.core;

public class NonNullList<T> {
}
