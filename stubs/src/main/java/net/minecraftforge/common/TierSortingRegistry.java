// Stand-in for Forge's TierSortingRegistry: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tiers are ordered by their level. A block in a "needs ... tool" block tag needs at least that
 * tag's level; a block in none of them drops for any tier.
 */
public class TierSortingRegistry {
    private static final Map<TagKey<Block>, Integer> NEEDS = new LinkedHashMap<>();

    static {
        NEEDS.put(needs("minecraft", "needs_stone_tool"), 1);
        NEEDS.put(needs("minecraft", "needs_iron_tool"), 2);
        NEEDS.put(needs("minecraft", "needs_diamond_tool"), 3);
        NEEDS.put(needs("forge", "needs_netherite_tool"), 4);
    }

    private static TagKey<Block> needs(String namespace, String path) {
        return TagKey.m_203882_(ForgeRegistries.Keys.BLOCKS, new ResourceLocation(namespace, path));
    }

    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        for (Map.Entry<TagKey<Block>, Integer> need : NEEDS.entrySet()) {
            if (tier.getLevel() < need.getValue() && state.m_204336_(need.getKey())) return false;
        }
        return true;
    }
}
