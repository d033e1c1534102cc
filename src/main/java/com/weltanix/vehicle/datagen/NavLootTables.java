/*
 * Supplies a loot table data provider that holds a single block sub-provider. In m_245660_ the
 * sub-provider passes a fixed list of NavBlocks entries to m_245724_. Its getKnownBlocks reports
 * every registered block whose key has the m_135827_ value "navsmotorsinc". The base class
 * compares these two sets, so the list and the registry must stay in step.
 */
package com.weltanix.vehicle.datagen;

import com.weltanix.vehicle.init.NavBlocks;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Data-gen for the mod's block loot tables. One {@link BlockLootSubProvider}
 * that makes each listed block drop itself.
 */
public class NavLootTables {

    public static LootTableProvider create(PackOutput output) {
        // The empty set means no table ids are required beyond the ones the single sub-provider
        // writes.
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
            // Every block registered under the mod's key needs a line in this list. A block added
            // to NavBlocks without one is still reported by getKnownBlocks, and the base class
            // check would then find no table for it.
            m_245724_(NavBlocks.STEEL_DRUM.get());
            m_245724_(NavBlocks.GAS_PUMP.get());
            m_245724_(NavBlocks.GENERATOR.get());
            m_245724_(NavBlocks.FLUID_INOUT.get());
            m_245724_(NavBlocks.ENGINE_HOIST.get());
            m_245724_(NavBlocks.LATHE.get());
            m_245724_(NavBlocks.LATHE_PART.get());
            m_245724_(NavBlocks.REFINERY.get());
            m_245724_(NavBlocks.REFINERY_PART.get());
            m_245724_(NavBlocks.VEHICLE_LIFT.get());
            m_245724_(NavBlocks.VEHICLE_LIFT_PART.get());
            m_245724_(NavBlocks.HEAVY_VEHICLE_LIFT.get());
            m_245724_(NavBlocks.HEAVY_VEHICLE_LIFT_PART.get());
            m_245724_(NavBlocks.MOTORCYCLE_VEHICLE_LIFT.get());
            m_245724_(NavBlocks.MOTORCYCLE_VEHICLE_LIFT_PART.get());
            m_245724_(NavBlocks.MARINA_VEHICLE_LIFT.get());
            m_245724_(NavBlocks.HELIPAD_LIFT.get());
            m_245724_(NavBlocks.HELIPAD_LIFT_PART.get());
            m_245724_(NavBlocks.PLANE_LIFT.get());
            m_245724_(NavBlocks.PLANE_LIFT_PART.get());
            m_245724_(NavBlocks.PAD.get());
            m_245724_(NavBlocks.PAD_SLAB.get());
            m_245724_(NavBlocks.LIFT_POST.get());
            m_245724_(NavBlocks.LIFT_FLOOR.get());
            m_245724_(NavBlocks.MULTIBLOCK_CASING.get());
            m_245724_(NavBlocks.SLAB_MULTIBLOCK.get());
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // Collecting into a set means a block is reported at most once, however the registry
            // values are iterated.
            return ForgeRegistries.BLOCKS.getValues().stream()
                    .filter(block -> {
                        // A block with no registry key yields null here and is filtered out before
                        // its id is read, so it never reaches the comparison.
                        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
                        // Calling equals on the constant keeps the test false when m_135827_
                        // returns null.
                        return id != null && "navsmotorsinc".equals(id.m_135827_());
                    })
                    .collect(Collectors.toSet());
        }
    }
}
