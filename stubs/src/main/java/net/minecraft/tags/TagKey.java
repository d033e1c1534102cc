// Stand-in for Minecraft's TagKey: plain, just enough for this mod to run without the game.
package net.minecraft.tags;

public class TagKey<T> {
}
