package com.weltanix.vehicle.datagen;

import com.weltanix.vehicle.init.NavBlocks;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Data-gen for the mod's block tags. Every block that needs the right tool for its drops is
 * mined with a pickaxe; none asks for a tool tier, so any pickaxe does.
 */
public class NavBlockTags extends BlockTagsProvider {

    public NavBlockTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                        String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, modId, existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.@NotNull Provider provider) {
        // Every block whose properties call m_60999_. The tire stack is left out: it drops by
        // hand.
        List<RegistryObject<? extends Block>> pickaxe = List.of(
                NavBlocks.GAS_PUMP, NavBlocks.FLUID_INOUT, NavBlocks.GENERATOR, NavBlocks.STEEL_DRUM,
                NavBlocks.ENGINE_HOIST, NavBlocks.LATHE, NavBlocks.LATHE_PART,
                NavBlocks.REFINERY, NavBlocks.REFINERY_PART,
                NavBlocks.VEHICLE_LIFT, NavBlocks.VEHICLE_LIFT_PART,
                NavBlocks.HEAVY_VEHICLE_LIFT, NavBlocks.HEAVY_VEHICLE_LIFT_PART,
                NavBlocks.MOTORCYCLE_VEHICLE_LIFT, NavBlocks.MOTORCYCLE_VEHICLE_LIFT_PART,
                NavBlocks.MARINA_VEHICLE_LIFT,
                NavBlocks.HELIPAD_LIFT, NavBlocks.HELIPAD_LIFT_PART,
                NavBlocks.PLANE_LIFT, NavBlocks.PLANE_LIFT_PART,
                NavBlocks.PAD, NavBlocks.PAD_SLAB, NavBlocks.LIFT_POST, NavBlocks.LIFT_FLOOR,
                NavBlocks.MULTIBLOCK_CASING, NavBlocks.SLAB_MULTIBLOCK);
        IntrinsicHolderTagsProvider.IntrinsicTagAppender<Block> mineable = m_206424_(BlockTags.f_144282_);
        for (RegistryObject<? extends Block> block : pickaxe) {
            mineable.m_255245_(block.get());
        }
    }
}
