/*
 * Implements the vehicle lift's controller block, which owns the block entity and the footprint
 * layout that its parts share. Before placement, canPlaceStructure checks that every rotated
 * footprint cell is free. After placement, the server fills each of those cells with a
 * VEHICLE_LIFT_PART state that carries the controller's facing and a slab flag. PART_OFFSETS and
 * rotateOffset serve both this placement and VehicleLiftPartBlock.findMaster, which walks back
 * from a part to this block. Using the block tries to enter servicing on VehicleLiftBlockEntity
 * and opens VehicleLiftMenu, while the returned ticker calls the block entity's tick.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.assembly.AssemblyStage;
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
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Vehicle Lift master controller. Placing it builds a multiblock of two columns
 * joined by a row of slab cells; right-clicking it opens the servicing UI.
 */
public class VehicleLiftBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public VehicleLiftBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F)
                .m_60955_()
                .m_60999_());
        // The default facing is NORTH; m_5573_ replaces it with the facing chosen at placement.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        // Unlike the invisible parts, the controller uses ENTITYBLOCK_ANIMATED, so its appearance
        // is left to the block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /** Face toward the placer; fail if the rotated footprint doesn't fit. */
    @SuppressWarnings("null")
    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext ctx) {
        // The controller takes the opposite of ctx.m_8125_(). playerPos stays null when the
        // context has no player, and then only the cells' own states are checked. Returning null
        // rejects the placement.
        Direction facing = ctx.m_8125_().m_122424_();
        BlockPos playerPos = ctx.m_43723_() == null ? null : ctx.m_43723_().m_20183_();
        if (!canPlaceStructure(ctx.m_43725_(), ctx.m_8083_(), facing, playerPos)) return null;
        return this.m_49966_().m_61124_(f_54117_, facing);
    }

    @SuppressWarnings("null")
    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos masterPos, @NotNull BlockState state,
                        @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, masterPos, state, placer, stack);
        // Parts are only placed when m_5776_ is false, after super has run.
        if (level.m_5776_()) return;

        Direction facing = state.m_61143_(f_54117_);
        for (PartOffset po : PART_OFFSETS) {
            // Each offset is rotated into the controller's facing. For example, the far-column
            // base (0, 0, 5) facing EAST becomes (-5, 0, 0), so with the master at (100, 64, 100)
            // that part lands at (95, 64, 100).
            BlockPos off = rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            BlockPos partPos = masterPos.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_());
            // The part's facing must equal the controller's, or findMaster on the part cannot find
            // its way back. The slab flag picks the part's shape.
            BlockState partState = NavBlocks.VEHICLE_LIFT_PART.get().m_49966_()
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, facing)
                    .m_61124_(VehicleLiftPartBlock.SLAB, po.slab());
            level.m_7731_(partPos, partState, 3);
        }
    }

    @SuppressWarnings("null")
    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                        BlockState newState, boolean moved) {
        // The controller is both the master and the removed cell, so pos is passed twice. The same
        // guards as in the part blocks keep a revert from starting while a dismantle is already
        // active.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            LiftDismantle.revertShape(level, pos, state.m_61143_(f_54117_), LiftScrewShapes.forMaster(this), pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @SuppressWarnings("null")
    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new VehicleLiftBlockEntity(pos, state);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                              @NotNull BlockPos pos, @NotNull Player player,
                                              @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof VehicleLiftBlockEntity lift) {
                // enterServicing runs first and the stage is read afterwards. If the stage is not
                // SERVICING while a serviced vehicle is still present, the player gets the
                // cannot_service message and no menu opens, though the click is still consumed.
                lift.enterServicing();
                // Refuse the UI when servicing could not start while a vehicle
                // is still on the lift.
                if (lift.progress().stage() != AssemblyStage.SERVICING
                        && lift.getServicedVehicle() != null) {
                    serverPlayer.m_5661_(
                            Component.m_237115_("screen.navsmotorsinc.lift.cannot_service"), true);
                    return InteractionResult.CONSUME;
                }
                MenuProvider provider = new SimpleMenuProvider(
                        (id, inv, p) -> new VehicleLiftMenu(id, inv, lift),
                        Component.m_237115_("container.navsmotorsinc.vehicle_lift"));
                // The controller's position is written into the extra data sent with the
                // open-screen request.
                NetworkHooks.openScreen(serverPlayer, provider,
                        buf -> buf.m_130064_(pos));
                return InteractionResult.CONSUME;
            }
            // Reached when the cell holds no VehicleLiftBlockEntity. A player that is not a
            // ServerPlayer falls to the PASS below.
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    @SuppressWarnings("null")
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level,
                                                                  @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        // No side check is made, so the ticker is returned on any level. The cast is only reached
        // for the VEHICLE_LIFT type, and every other type gets null.
        return type == NavTileEntities.VEHICLE_LIFT.get()
                ? (lvl, p, s, be) -> ((VehicleLiftBlockEntity) be).tick(lvl, p, s)
                : null;
    }

    // ---- Footprint ----

    /** Offset (+X/+Y/+Z, master at 0,0,0) and whether the position is a slab. */
    public record PartOffset(int dx, int dy, int dz, boolean slab) {}

    /**
     * Offsets in the NORTH-facing reference frame: a column above the master,
     * a full column at the far end (z = 5), and slab cells on the ground row
     * between them.
     */
    public static final List<PartOffset> PART_OFFSETS = List.of(
            new PartOffset(0, 1, 0, false), new PartOffset(0, 2, 0, false), new PartOffset(0, 3, 0, false),
            new PartOffset(0, 0, 5, false), new PartOffset(0, 1, 5, false),
            new PartOffset(0, 2, 5, false), new PartOffset(0, 3, 5, false),
            new PartOffset(0, 0, 1, true), new PartOffset(0, 0, 2, true),
            new PartOffset(0, 0, 3, true), new PartOffset(0, 0, 4, true));

    /** Rotate an offset (which assumes facing NORTH) into the given facing space. */
    public static BlockPos rotateOffset(int dx, int dy, int dz, Direction facing) {
        // Rotation is about the vertical axis only, so dy never changes. Any facing other than
        // SOUTH, WEST or EAST keeps the offset as is. For (0, 0, 5): SOUTH gives (0, 0, -5), WEST
        // gives (5, 0, 0) and EAST gives (-5, 0, 0).
        return switch (facing) {
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            case EAST -> new BlockPos(-dz, dy, dx);
            default -> new BlockPos(dx, dy, dz); // NORTH
        };
    }

    /** All world positions of the eleven non-master parts for this rotation. */
    public static List<BlockPos> getPartPositions(BlockPos master, Direction facing) {
        // Positions come out in PART_OFFSETS order, eleven in all, and the master cell is not
        // among them.
        List<BlockPos> out = new ArrayList<>(PART_OFFSETS.size());
        for (PartOffset po : PART_OFFSETS) {
            BlockPos off = rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            out.add(master.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()));
        }
        return out;
    }

    /** True when every rotated footprint cell is replaceable and not occupied by the player. */
    public static boolean canPlaceStructure(LevelReader level, BlockPos master,
                                            Direction facing, @Nullable BlockPos playerPos) {
        for (BlockPos p : getPartPositions(master, facing)) {
            BlockState s = level.m_8055_(p);
            // The first cell whose state fails m_247087_ ends the check with false. The master
            // cell is not checked here.
            if (!s.m_247087_()) return false;
            // Both playerPos and playerPos.m_7494_() are refused for every cell, so the footprint
            // can't be placed into those two player cells.
            if (playerPos != null && (p.equals(playerPos) || p.equals(playerPos.m_7494_()))) return false;
        }
        return true;
    }
}
