/*
 * Turns the hoist to face its placer, opens a menu bound to its block entity when used, and drops
 * that entity's held items when the block is removed. Use and removal do their work only on the
 * server. Each path looks the block entity up by position and does nothing if none is there or it
 * is of another type.
 */
package com.weltanix.vehicle.block;

import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Engine hoist: engines are built here from their components. The block entity holds the work and
 * is drawn by its GeckoLib renderer, turned by FACING.
 */
public class EngineHoistBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public EngineHoistBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
        // FACING must be declared in m_7926_ below, or setting its value here throws.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // Without this property the state has no facing, so both the default state and m_5573_
        // would fail.
        builder.m_61104_(f_54117_);
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        // Only the block entity renderer draws the hoist.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * Example: a player looking north places a hoist that faces south.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face back toward the placing player.
        return this.m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_());
    }

    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand,
                                     @NotNull BlockHitResult hit) {
        // The client returns SUCCESS without opening anything; only the server opens the menu.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof EngineHoistBlockEntity hoist) {
            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new EngineHoistMenu(id, inv, hoist),
                    Component.m_237115_("container.navsmotorsinc.engine_hoist"));
            // The position goes into the open packet so the client menu finds the same hoist.
            NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
            return InteractionResult.CONSUME;
        }
        // Reached when the player is not a server player or no hoist entity is at pos, so the
        // click falls through to other handling.
        return InteractionResult.PASS;
    }

    /**
     * Placed components and a built engine that was not taken are dropped before super runs,
     * while the block entity can still be found.
     */
    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moved) {
        // The same-block check skips the drops when only this block's state changes, such as its
        // facing. The client check keeps the items from being dropped on the client.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_()
                && level.m_7702_(pos) instanceof EngineHoistBlockEntity hoist) {
            for (ItemStack stack : hoist.progress().components()) {
                // Empty slots are skipped. Copies are dropped, so the hoist's own stacks are not
                // handed to the item entities.
                if (!stack.m_41619_()) Block.m_49840_(level, pos, stack.m_41777_());
            }
            ItemStack built = hoist.progress().builtEngine();
            // The built engine drops the same way, and only when the slot is not empty.
            if (!built.m_41619_()) Block.m_49840_(level, pos, built.m_41777_());
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Each hoist position gets its own entity, so menus and drops never mix between hoists.
        return new EngineHoistBlockEntity(pos, state);
    }
}
