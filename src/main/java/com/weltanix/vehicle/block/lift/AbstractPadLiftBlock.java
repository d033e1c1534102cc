/*
 * Turns a single placed block into the controlling block of a multi-block lift. Placement is
 * refused unless footprint() accepts every cell. After placement, the part cells from
 * footprint().placed are filled with partBlock(), each carrying the master's f_54117_ value so a
 * part can later find its master. Removing the master hands the whole structure to
 * LiftDismantle.revert, guarded by LiftDismantle.isActive(). Using the block asks the block entity
 * to enter servicing and opens the lift menu on the ServerPlayer side. The ticker forwards ticks
 * to VehicleLiftBlockEntity.tick.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * The shared behaviour for the open-floor lifts: the one <em>master</em> block
 * renders the animation and owns the {@link VehicleLiftBlockEntity}, while part
 * blocks fill the rest of the footprint. Subclasses supply the block
 * identities, the block entity, the {@link LiftFootprint}, and the pad shape.
 */
public abstract class AbstractPadLiftBlock extends HorizontalDirectionalBlock implements EntityBlock {

    protected AbstractPadLiftBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state needs a f_54117_ value because m_7926_ adds that property to this
        // block's state definition.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    // ---- Contracts ---------------------------------------------------------

    /** This tier's footprint (part cells relative to the master). */
    public abstract LiftFootprint footprint();

    /** Part block placed across the footprint for this tier. */
    protected abstract net.minecraft.world.level.block.Block partBlock();

    /** Registered BlockEntity type for this tier's master. */
    protected abstract BlockEntityType<?> tileType();

    /** Fresh, tier-configured lift block entity. */
    protected abstract VehicleLiftBlockEntity createLiftBlockEntity(BlockPos pos, BlockState state);

    /** Collision and outline shape of the lift block. */
    public abstract VoxelShape padShape();

    /** Pad block the lift reverts to when dismantled. */
    protected abstract net.minecraft.world.level.block.Block padBlock();

    // ---- Placement ---------------------------------------------------------

    public boolean canPlaceStructure(LevelReader level, BlockPos master, @Nullable BlockPos playerPos, Direction facing) {
        // This is also the check m_5573_ runs, so overriding it changes both direct callers and
        // normal block placement.
        return footprint().canPlace(level, master, playerPos, facing);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @NotNull
    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @NotNull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext ctx) {
        // This override and m_5939_ both return padShape() whatever the state or position, so the
        // two shapes always match.
        return padShape();
    }

    @NotNull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext ctx) {
        return padShape();
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction facing = ctx.m_8125_().m_122424_();
        // When the context has no m_43723_, null is passed on and footprint().canPlace decides how
        // to treat a missing player position.
        BlockPos playerPos = ctx.m_43723_() == null ? null : ctx.m_43723_().m_20183_();
        if (!canPlaceStructure(ctx.m_43725_(), ctx.m_8083_(), playerPos, facing)) {
            // A null result places nothing, so a blocked footprint never leaves a master standing
            // without its parts.
            return null;
        }
        // The facing stored here is read back in m_6402_ to orient every part offset, so the check
        // and the placement use the same direction.
        return this.m_49966_().m_61124_(f_54117_, facing);
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos masterPos, @NotNull BlockState state,
                        @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, masterPos, state, placer, stack);
        // Parts are placed only when m_5776_ is false; otherwise only the super call runs.
        if (level.m_5776_()) {
            return;
        }
        Direction facing = state.m_61143_(f_54117_);
        for (BlockPos off : footprint().placed(facing)) {
            // footprint().placed(facing) already returns rotated offsets, so they are only added
            // to the master position; for example, offset (1, 0, 2) from master (10, 64, 10) gives
            // part (11, 64, 12).
            BlockPos partPos = masterPos.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_());
            level.m_7731_(partPos,
                    partBlock().m_49966_().m_61124_(f_54117_, facing), 3);
        }
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        @NotNull BlockState newState, boolean moved) {
        // Revert runs only when the block becomes a different block, not on a state change, and
        // only when m_5776_ is false. The isActive() guard keeps a removal that happens during a
        // running dismantle from starting another one.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            // Breaking the master dismantles the whole lift back to its pad.
            LiftDismantle.revert(level, pos, state.m_61143_(f_54117_), footprint(), padBlock(), pos);
        }
        // The super call runs in every case, after any revert.
        super.m_6810_(state, level, pos, newState, moved);
    }

    // ---- Block entity + interaction ----------------------------------------

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return createLiftBlockEntity(pos, state);
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // On the m_5776_ side, SUCCESS is returned without touching the block entity; the
        // servicing work happens only in the ServerPlayer branch.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof VehicleLiftBlockEntity lift) {
            // Try to begin servicing; a vehicle still mid-build cannot be serviced.
            lift.enterServicing();
            // Refusal needs both a non-SERVICING stage and a non-null serviced vehicle; with no
            // vehicle on the lift, the menu opens whatever the stage is.
            if (lift.progress().stage() != AssemblyStage.SERVICING && lift.getServicedVehicle() != null) {
                serverPlayer.m_5661_(
                        Component.m_237115_("screen.navsmotorsinc.lift.cannot_service"), true);
                return InteractionResult.CONSUME;
            }
            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new VehicleLiftMenu(id, inv, lift),
                    Component.m_237115_("container.navsmotorsinc.vehicle_lift"));
            // The position is written into the extra screen data so the client-side menu can be
            // tied to this lift.
            NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
            return InteractionResult.CONSUME;
        }
        // PASS is reached when the player is not a ServerPlayer or the block entity at pos is not
        // a VehicleLiftBlockEntity.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        // Only the tier's own tileType() gets a ticker; the cast depends on that type's entities
        // being the VehicleLiftBlockEntity that createLiftBlockEntity builds.
        return type == tileType()
                ? (lvl, p, s, be) -> ((VehicleLiftBlockEntity) be).tick(lvl, p, s)
                : null;
    }
}
