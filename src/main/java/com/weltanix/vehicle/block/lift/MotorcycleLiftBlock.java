/*
 * Defines the master block of a three-cell motorcycle lift: the master plus two part cells given
 * as offsets that are rotated by the block's facing. Before placement, canPlaceStructure uses
 * getPartPositions to turn PART_OFFSETS into absolute cells and checks each one. Once the master
 * is set, m_6402_ writes a part state into each of those same cells. MotorcycleLiftPartBlock finds
 * its master by reversing these offsets, so PART_OFFSETS is shared state that both classes depend
 * on. Removing the master hands the whole shape to LiftDismantle, and using the master moves its
 * block entity into servicing and opens the lift menu.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.block.entity.MotorcycleLiftBlockEntity;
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
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

// Master block of the motorcycle lift. Placing it also places the part blocks listed in
// PART_OFFSETS; breaking it reverts the whole structure.
public class MotorcycleLiftBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public MotorcycleLiftBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
        // The default facing is NORTH. m_5573_ replaces it with the placer-derived facing, so
        // NORTH only shows where the default state is used directly.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // Registers the facing property. Without it, every m_61124_(f_54117_, ...) call in this
        // class would fail, because the state would have no such property.
        builder.m_61104_(f_54117_);
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        // ENTITYBLOCK_ANIMATED means the lift is drawn by its block entity renderer rather than by
        // a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    // Narrow column, used both as outline and collision shape.
    private static final VoxelShape TOWER_SHAPE = Block.m_49796_(4, 0, 4, 12, 16, 12);

    @Override
    @NotNull
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return TOWER_SHAPE;
    }

    @Override
    @NotNull
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return TOWER_SHAPE;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face the placer; refuse placement when a part cell is blocked or occupied by the player.
        Direction facing = ctx.m_8125_().m_122424_();
        // With no player in the context, playerPos stays null and canPlaceStructure applies only
        // the replaceability test.
        BlockPos playerPos = ctx.m_43723_() == null ? null : ctx.m_43723_().m_20183_();
        // Returning null cancels the placement. No master is set, so m_6402_ never runs and no
        // part cells are written.
        if (!canPlaceStructure(ctx.m_43725_(), ctx.m_8083_(), facing, playerPos)) return null;
        return this.m_49966_().m_61124_(f_54117_, facing);
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos masterPos, @NotNull BlockState state, @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, masterPos, state, placer, stack);
        // Part cells are written only when level.m_5776_() is false; in the other case only the
        // master itself is set.
        if (level.m_5776_()) return;
        Direction facing = state.m_61143_(f_54117_);
        for (VehicleLiftBlock.PartOffset po : PART_OFFSETS) {
            // Each offset is rotated by the stored facing. For example, the slab offset (0,0,1)
            // lands on a different side of the master for each direction, while the cell above
            // stays above.
            BlockPos off = VehicleLiftBlock.rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            BlockPos partPos = masterPos.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_());
            BlockState partState = NavBlocks.MOTORCYCLE_VEHICLE_LIFT_PART.get().m_49966_()
                    .m_61124_(f_54117_, facing).m_61124_(VehicleLiftPartBlock.SLAB, po.slab());
            // Flag 3 combines the block-update and client-notify bits. The cells are not checked
            // again here; they were checked in m_5573_ before the master was placed.
            level.m_7731_(partPos, partState, 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moved) {
        // Unless a dismantle is already running, breaking the master reverts the structure.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            // pos is passed twice: once as the master position and once as the cell that was
            // broken. A part block passes its own position in that last argument instead.
            LiftDismantle.revertShape(level, pos, state.m_61143_(f_54117_),
                    LiftScrewShapes.forMaster(this), pos);
        }
        // super runs on every path, after any revert, so normal removal still happens when the
        // revert is skipped.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new MotorcycleLiftBlockEntity(pos, state);
    }

    // Switches the lift into servicing and opens its menu, unless the lift can't service
    // the vehicle currently on it.
    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand,
                                     @NotNull BlockHitResult hit) {
        // When level.m_5776_() is true, the method returns SUCCESS at once. The servicing switch
        // and the menu happen only in the other branch.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) {
            if (level.m_7702_(pos) instanceof VehicleLiftBlockEntity lift) {
                // enterServicing is called first and the stage is checked afterwards. If a vehicle
                // is present and the stage did not become SERVICING, the player gets the
                // cannot_service message and no menu. With no vehicle (null), the menu opens
                // whatever the stage is.
                lift.enterServicing();
                if (lift.progress().stage() != AssemblyStage.SERVICING
                        && lift.getServicedVehicle() != null) {
                    serverPlayer.m_5661_(Component.m_237115_("screen.navsmotorsinc.lift.cannot_service"), true);
                    return InteractionResult.CONSUME;
                }
                MenuProvider provider = new SimpleMenuProvider(
                        (id, inv, p) -> new VehicleLiftMenu(id, inv, lift),
                        Component.m_237115_("container.navsmotorsinc.vehicle_lift"));
                // Writes pos into the extra-data buffer that is sent with the open request.
                NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
                return InteractionResult.CONSUME;
            }
            // A position whose block entity is not a VehicleLiftBlockEntity gives PASS, so nothing
            // opens.
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    // Ticks the lift block entity.
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level,
                                                                 @NotNull BlockState state,
                                                                 @NotNull BlockEntityType<T> type) {
        // For any other block entity type the result is null, meaning no ticker. The level is not
        // checked, so the tick lambda is handed out on both sides.
        return type == NavTileEntities.MOTORCYCLE_VEHICLE_LIFT.get()
                ? (lvl, p, s, be) -> ((VehicleLiftBlockEntity) be).tick(lvl, p, s) : null;
    }

    // Part cells relative to the master, rotated by facing: one full part directly above
    // and one slab part at dz +1.
    public static final List<VehicleLiftBlock.PartOffset> PART_OFFSETS = buildOffsets();

    /**
     * The order of the offsets matters: getPartPositions keeps it, and findMaster in the part
     * block tries the offsets in this order.
     */
    private static List<VehicleLiftBlock.PartOffset> buildOffsets() {
        List<VehicleLiftBlock.PartOffset> out = new ArrayList<>();
        out.add(new VehicleLiftBlock.PartOffset(0, 1, 0, false));
        out.add(new VehicleLiftBlock.PartOffset(0, 0, 1, true));
        // List.copyOf returns an unmodifiable list, so PART_OFFSETS cannot be changed after class
        // initialisation.
        return List.copyOf(out);
    }

    // Absolute positions of the master's parts for a given master pos + facing.
    public static List<BlockPos> getPartPositions(BlockPos master, Direction facing) {
        // Results come out in PART_OFFSETS order, one position per offset.
        List<BlockPos> out = new ArrayList<>(PART_OFFSETS.size());
        for (VehicleLiftBlock.PartOffset po : PART_OFFSETS) {
            BlockPos off = VehicleLiftBlock.rotateOffset(po.dx(), po.dy(), po.dz(), facing);
            out.add(master.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()));
        }
        return out;
    }

    // Every part cell must be replaceable and not hold the player's feet or head.
    public static boolean canPlaceStructure(LevelReader level,
                                            BlockPos master, Direction facing,
                                            @Nullable BlockPos playerPos) {
        // Only the part cells are tested here; the master's own cell is left to the normal
        // placement rules.
        for (BlockPos p : getPartPositions(master, facing)) {
            BlockState s = level.m_8055_(p);
            if (!s.m_247087_()) return false;
            // The check covers the player's cell and the one above it. For example, with the
            // player at (5,64,5), a part cell at either (5,64,5) or (5,65,5) refuses the
            // placement.
            if (playerPos != null && (p.equals(playerPos) || p.equals(playerPos.m_7494_()))) {
                return false;
            }
        }
        return true;
    }

}
