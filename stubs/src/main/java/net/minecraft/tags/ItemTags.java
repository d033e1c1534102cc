// Stand-in for Minecraft's ItemTags: plain, just enough for this mod to run without the game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Base-game item tags the mod asks about (filled from data/minecraft/tags/items/*.json). */
public class ItemTags {
    public static final TagKey<Item> f_13168_ = TagKey.m_203882_(Registries.ITEM, new ResourceLocation("minecraft", "planks"));
}
