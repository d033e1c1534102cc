package com.weltanix.vehicle.datagen;

import com.weltanix.vehicle.init.NavBlocks;

import java.util.List;
import java.util.Set;

import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Data-gen for the mod's block loot tables. One {@link BlockLootSubProvider}
 * that makes each listed block drop itself.
 */
public class NavLootTables {

    /**
     * The empty set means the provider requires no particular table to exist. Only the block
     * sub-provider below contributes tables.
     */
    public static LootTableProvider create(PackOutput output) {
        return new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(BlockProvider::new, LootContextParamSets.f_81421_)
        ));
    }

    public static class BlockProvider extends BlockLootSubProvider {
        protected BlockProvider() {
            super(Set.of(), FeatureFlags.f_244280_.m_247355_());
        }

        @Override
        protected void m_245660_() {
            m_245724_(NavBlocks.STEEL_DRUM.get());
            m_245724_(NavBlocks.GAS_PUMP.get());
            m_245724_(NavBlocks.GENERATOR.get());
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // The listed blocks above are the known ones: a block added there is added here too,
            // or loot generation fails.
            return List.of(NavBlocks.STEEL_DRUM.get(), NavBlocks.GAS_PUMP.get(), NavBlocks.GENERATOR.get());
        }
    }
}
