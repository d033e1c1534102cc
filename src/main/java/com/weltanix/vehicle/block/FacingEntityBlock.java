package com.weltanix.vehicle.block;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A {@link FacingModelBlock} that carries a block entity. Subclasses create the entity and pick
 * its ticker.
 */
public abstract class FacingEntityBlock extends FacingModelBlock implements EntityBlock {

    protected FacingEntityBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Hands out {@code ticker} only when the asked-for type is the expected one; any other type
     * gets null, so it never ticks. The cast holds because the two types are then the same.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> type, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return expected == type ? (BlockEntityTicker<A>) ticker : null;
    }
}
