package com.weltanix.vehicle.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Lift floor plate: the floor cell of a vehicle lift platform before the screw gun assembles it.
 * It has no behaviour of its own.
 */
public class LiftFloorBlock extends Block {
    /**
     * One pixel thick at the bottom of the cell, the same as the slab cells of an assembled lift,
     * so the floor keeps its height when the screw gun converts it.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    public LiftFloorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level,
                                       @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }
}
