// Stand-in for Minecraft's Tag: plain, just enough for this mod to run without the game.
package net.minecraft.nbt;

/** One NBT value. Type ids: 1 byte, 3 int, 5 float, 8 string, 9 list, 10 compound, 11 int array. */
public interface Tag {
    int TAG_END = 0;
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_FLOAT = 5;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;

    byte getId();

    Tag copy();
}
