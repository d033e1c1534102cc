/*
 * Runs a single-block generator whose GeneratorBlockEntity owns the fuel tank and the enabled
 * flag. The block adds a LIT state, routes each server-side right-click either to the tank or to
 * the entity's toggle, and gives the entity a ticker only on the server. Client clicks and client
 * tickers stop early, so tank and toggle changes run only on the server.
 */
package com.weltanix.vehicle.block;

import com.weltanix.vehicle.block.entity.GeneratorBlockEntity;
import com.weltanix.vehicle.init.NavTileEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fluids.FluidUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A generator with an internal fuel tank that can be switched on and off by hand.
 */
public class GeneratorBlock extends FacingEntityBlock {
    /**
     * Reuses the shared f_61443_ property rather than a private one; the constructor starts it at
     * false.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public GeneratorBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60999_().m_60955_());
        // The default state faces NORTH and is unlit.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(DIRECTION, Direction.NORTH).m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LIT);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                              @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The client answers SUCCESS and leaves all changes to the server call.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (level.m_7702_(pos) instanceof GeneratorBlockEntity gen) {
            // Any held item exposing a fluid handler goes to the tank, even when the transfer then
            // fails. In that case FAIL is returned and the generator is not toggled. Every other
            // hand, an empty one included, toggles it.
            if (FluidUtil.getFluidHandler(player.m_21120_(hand)).isPresent()) {
                return FluidUtil.interactWithFluidHandler(player, hand, gen.getFuelTank())
                        ? InteractionResult.CONSUME : InteractionResult.FAIL;
            }
            gen.toggleEnabled();
            return InteractionResult.CONSUME;
        }
        // PASS when no GeneratorBlockEntity is at the position, leaving the click unhandled.
        return InteractionResult.PASS;
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new GeneratorBlockEntity(blockPos, blockState);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level,
                                                                            @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // No client ticker, so only GeneratorBlockEntity.onServerTick runs.
        if (level.m_5776_()) return null;
        return createTickerHelper(type, NavTileEntities.GENERATOR.get(),
                (lvl, pos, st, te) -> GeneratorBlockEntity.onServerTick(lvl, pos, st, (GeneratorBlockEntity) te));
    }
}
