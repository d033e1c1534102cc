// Stand-in for Minecraft's CompoundTag: plain, just enough for this mod to run without the game.
package net.minecraft.nbt;

public class CompoundTag {
}
