/*
 * Block item whose block comes from a supplier that is read once, in the constructor, so the block
 * must already exist when the item is built.
 */
package com.weltanix.vehicle.item;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class DeferredBlockItem<T extends Block> extends BlockItem {
    public DeferredBlockItem(Supplier<T> block, Properties properties) {
        super(block.get(), properties);
    }
}
