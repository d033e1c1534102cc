package com.weltanix.vehicle.block;

import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.init.NavTileEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Fluid station (fluid_inout): a buffer tank with a hose nozzle for liquid trailers. The nozzle
 * is handled on one face; a click anywhere else opens the station's menu.
 */
public class FluidStationBlock extends FacingEntityBlock {

    public FluidStationBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_60999_().m_60955_());
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                              @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The client only swings; the station changes on the server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof FluidStationBlockEntity station)) return InteractionResult.PASS;

        Player holder = station.getHolder();
        // Players are matched by entity id, as at the gas pump.
        boolean iAmHolding = holder != null && holder.m_19879_() == player.m_19879_();
        // The nozzle face is the same one the gas pump uses: clockwise from DIRECTION.
        boolean clickedNozzleSide = state.m_61143_(DIRECTION).m_122427_().equals(hit.m_82434_());

        if (iAmHolding) {
            // The holder hangs the nozzle back up, from any face.
            station.rejectNozzle();
            clack(level, pos);
        } else if (clickedNozzleSide && station.isAttached()) {
            // A nozzle on a trailer is pulled back, whoever clicks.
            station.retrieveNozzle();
            clack(level, pos);
        } else if (clickedNozzleSide && !station.hasHolder()) {
            station.setHolder(player);
            level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 1.0F, 1.0F);
        } else if (player instanceof ServerPlayer serverPlayer) {
            // The position goes into the open packet so the client menu finds the same station.
            NetworkHooks.openScreen(serverPlayer, station, buf -> buf.m_130064_(pos));
        }
        return InteractionResult.CONSUME;
    }

    private static void clack(Level level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_12066_, SoundSource.BLOCKS, 0.7F, 0.9F);
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moved) {
        // Only a real removal lets go of the hose; a change of this block's own state keeps it.
        // Runs before super, while the block entity can still be found.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_()
                && level.m_7702_(pos) instanceof FluidStationBlockEntity station) {
            station.onBroken();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new FluidStationBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(@NotNull Level level,
            @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Both sides tick: the client resolves the nozzle holder for drawing, the server moves
        // the fluid.
        BlockEntityTicker<FluidStationBlockEntity> ticker = level.m_5776_()
                ? FluidStationBlockEntity::onClientTick
                : FluidStationBlockEntity::onServerTick;
        return createTickerHelper(type, NavTileEntities.FLUID_INOUT.get(), ticker);
    }
}
