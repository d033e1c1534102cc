// Stand-in for Minecraft's ItemLike: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
