/*
 * Acts as the heavy lift's master block and builds its structure from a fixed offset table instead
 * of a LiftFootprint. PART_OFFSETS describes 34 cells: four-high columns and slab rows along both
 * sides, plus a slab bridge across the middle. getPartPositions rotates each offset by the stored
 * facing with VehicleLiftBlock.rotateOffset. canPlaceStructure then validates the cells and
 * m_6402_ fills them with HEAVY_VEHICLE_LIFT_PART states that carry facing and SLAB. Removal goes
 * through LiftDismantle.revertShape using LiftScrewShapes.forMaster(this). Interaction and ticking
 * follow the same servicing and menu path as the pad lifts.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.block.entity.HeavyVehicleLiftBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * The heavy lift tier's master block: it renders the lift, owns the
 * {@link HeavyVehicleLiftBlockEntity}, and places
 * {@link HeavyVehicleLiftPartBlock}s at {@link #PART_OFFSETS} when placed.
 */
public class HeavyVehicleLiftBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public HeavyVehicleLiftBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F)
                .m_60955_()
                .m_60999_());
        // A default f_54117_ value is needed because m_7926_ adds that property to the state
        // definition.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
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
        // This override and m_5939_ return the same Shapes.m_83040_() value for every state,
        // rather than a tier pad shape.
        return Shapes.m_83040_();
    }

    @NotNull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext ctx) {
        return Shapes.m_83040_();
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction facing = ctx.m_8125_().m_122424_();
        BlockPos playerPos = ctx.m_43723_() == null ? null : ctx.m_43723_().m_20183_();
        // The argument order here is facing then playerPos, the reverse of
        // AbstractPadLiftBlock.canPlaceStructure.
        if (!canPlaceStructure(ctx.m_43725_(), ctx.m_8083_(), facing, playerPos)) {
            // A null result cancels placement, so the master never exists without room for all 34
            // part cells.
            return null;
        }
        return this.m_49966_().m_61124_(f_54117_, facing);
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos masterPos, @NotNull BlockState state,
                        @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, masterPos, state, placer, stack);
        // Parts are placed only when m_5776_ is false.
        if (level.m_5776_()) {
            return;
        }
        Direction facing = state.m_61143_(f_54117_);
        for (VehicleLiftBlock.PartOffset po : PART_OFFSETS) {
            // Offsets are rotated here with the same call getPartPositions uses, so placed parts
            // land exactly on the cells canPlaceStructure checked.
            BlockPos off = VehicleLiftBlock.rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            BlockPos partPos = masterPos.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_());
            // Every part gets the master's facing so it can locate the master later. SLAB comes
            // from the offset: false for column cells, true for the side runs and the bridge.
            BlockState partState = NavBlocks.HEAVY_VEHICLE_LIFT_PART.get()
                    .m_49966_()
                    .m_61124_(f_54117_, facing)
                    .m_61124_(VehicleLiftPartBlock.SLAB, po.slab());
            level.m_7731_(partPos, partState, 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        BlockState newState, boolean moved) {
        // The same three conditions as the pad lifts apply: a change to a different block, m_5776_
        // false, and no dismantle already active. Cells are found from
        // LiftScrewShapes.forMaster(this) rather than PART_OFFSETS.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            // Breaking the master reverts the whole lift using its shape.
            LiftDismantle.revertShape(level, pos, state.m_61143_(f_54117_),
                    LiftScrewShapes.forMaster(this), pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Always a HeavyVehicleLiftBlockEntity; m_142354_ hands out a ticker only for
        // NavTileEntities.HEAVY_VEHICLE_LIFT.
        return new HeavyVehicleLiftBlockEntity(pos, state);
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof VehicleLiftBlockEntity lift) {
            lift.enterServicing();
            // Servicing is refused only when a vehicle is present and the stage did not become
            // SERVICING; an empty lift always opens the menu.
            if (lift.progress().stage() != AssemblyStage.SERVICING && lift.getServicedVehicle() != null) {
                serverPlayer.m_5661_(
                        Component.m_237115_("screen.navsmotorsinc.lift.cannot_service"), true);
                return InteractionResult.CONSUME;
            }
            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new VehicleLiftMenu(id, inv, lift),
                    Component.m_237115_("container.navsmotorsinc.vehicle_lift"));
            // The master position travels in the screen data so the client menu can resolve this
            // lift.
            NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
            return InteractionResult.CONSUME;
        }
        // PASS is returned when the player is not a ServerPlayer or the block entity is not a
        // VehicleLiftBlockEntity.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        // The ticker forwards to VehicleLiftBlockEntity.tick only for the heavy lift type; any
        // other type gets null.
        return type == NavTileEntities.HEAVY_VEHICLE_LIFT.get()
                ? (lvl, p, s, be) -> ((VehicleLiftBlockEntity) be).tick(lvl, p, s)
                : null;
    }

    /* ---- Structure ------------------------------------------------------- */

    public static final List<VehicleLiftBlock.PartOffset> PART_OFFSETS = buildOffsets();

    private static List<VehicleLiftBlock.PartOffset> buildOffsets() {
        // Four-high columns at both ends of each side, slab runs between them,
        // and a two-row slab bridge across the middle.
        List<VehicleLiftBlock.PartOffset> out = new ArrayList<>();
        // For each side x = -3 and x = 3, there are columns at z = 0 and z = 5 (y 0..3) and slabs
        // at z 1..4, giving 8 + 4 = 12 cells per side and 24 in total.
        for (int dx : new int[]{-3, 3}) {
            for (int dz : new int[]{0, 5}) {
                for (int dy = 0; dy <= 3; dy++) {
                    out.add(new VehicleLiftBlock.PartOffset(dx, dy, dz, false));
                }
            }
            out.add(new VehicleLiftBlock.PartOffset(dx, 0, 1, true));
            out.add(new VehicleLiftBlock.PartOffset(dx, 0, 2, true));
            out.add(new VehicleLiftBlock.PartOffset(dx, 0, 3, true));
            out.add(new VehicleLiftBlock.PartOffset(dx, 0, 4, true));
        }
        // The bridge covers x -2..2 at z 2 and 3, which adds 10 cells and meets the side slabs at
        // x ±3. That makes a full seven-wide band; no offset repeats, and none is (0, 0, 0), the
        // master's own cell.
        for (int dx = -2; dx <= 2; dx++) {
            out.add(new VehicleLiftBlock.PartOffset(dx, 0, 2, true));
            out.add(new VehicleLiftBlock.PartOffset(dx, 0, 3, true));
        }
        // List.copyOf gives an unmodifiable list, so the shared static table cannot be changed by
        // callers of PART_OFFSETS.
        return List.copyOf(out);
    }

    public static List<BlockPos> getPartPositions(BlockPos master, Direction facing) {
        List<BlockPos> out = new ArrayList<>(PART_OFFSETS.size());
        for (VehicleLiftBlock.PartOffset po : PART_OFFSETS) {
            // Each offset is rotated for the facing, then added to master; for example, a rotated
            // offset of (3, 2, 5) from master (0, 64, 0) gives (3, 66, 5).
            BlockPos off = VehicleLiftBlock.rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            out.add(master.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()));
        }
        return out;
    }

    /** Every part cell must be replaceable and clear of the placing player. */
    public static boolean canPlaceStructure(LevelReader level, BlockPos master,
                                            Direction facing, @Nullable BlockPos playerPos) {
        // Only part cells are checked; the master's own cell is left to normal placement.
        for (BlockPos p : getPartPositions(master, facing)) {
            BlockState s = level.m_8055_(p);
            // The check fails on the first cell whose state fails m_247087_.
            if (!s.m_247087_()) {
                return false;
            }
            // A cell also fails if it equals the player's position or playerPos.m_7494_(); with a
            // null playerPos, this test is skipped.
            if (playerPos != null && (p.equals(playerPos) || p.equals(playerPos.m_7494_()))) {
                return false;
            }
        }
        // The table always holds 34 cells, so true means every one of them passed both tests.
        return true;
    }
}
