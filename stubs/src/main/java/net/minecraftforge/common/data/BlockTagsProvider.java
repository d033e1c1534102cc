// Stand-in for Forge's BlockTagsProvider: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Block tags of a mod, written under data/&lt;ns&gt;/tags/blocks/; blocks are named by their registry id. */
public abstract class BlockTagsProvider extends IntrinsicHolderTagsProvider<Block> {
    protected final String modId;

    public BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                             String modId, ExistingFileHelper existingFileHelper) {
        super(output, Registries.BLOCK, lookupProvider, ForgeRegistries.BLOCKS::getKey);
        this.modId = modId;
    }

    @Override
    public String getName() { return "Block Tags: " + modId; }
}
