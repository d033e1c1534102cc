package com.weltanix.vehicle.block;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.NotNull;

/**
 * A block drawn from its model and turned to one of the four horizontal directions. The
 * generator, both gas pump halves and the fluid station share this one {@link #DIRECTION}.
 */
public class FacingModelBlock extends Block {
    /**
     * The same property object as HorizontalDirectionalBlock's facing, so only the four horizontal
     * directions are valid values.
     */
    public static final DirectionProperty DIRECTION = HorizontalDirectionalBlock.f_54117_;

    public FacingModelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Subclasses that add properties set their own default state after this one.
        m_49959_(f_49792_.m_61090_().m_61124_(DIRECTION, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(DIRECTION);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The front faces back toward the placing player.
        return m_49966_().m_61124_(DIRECTION, ctx.m_8125_().m_122424_());
    }

    @Override
    public @NotNull BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(DIRECTION, rot.m_55954_(state.m_61143_(DIRECTION)));
    }

    @Override
    public @NotNull BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(DIRECTION)));
    }
}
