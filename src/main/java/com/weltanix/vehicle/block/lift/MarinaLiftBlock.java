/*
 * A single-block, horizontally facing vehicle lift for boats, whose collision and outline are a
 * thin post turned to its facing. Placement takes the facing opposite the player's horizontal
 * direction and is refused unless hasWaterInFront finds water in the three cells ahead, one block
 * down. Its block entity is a MarinaLiftBlockEntity, which right-click and the ticker both treat
 * as a VehicleLiftBlockEntity. On the server, a right-click first asks the lift to enter
 * servicing, then either reports that it cannot service or opens the vehicle lift menu for that
 * position.
 */
package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.block.entity.MarinaLiftBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;
import com.weltanix.vehicle.util.VoxelShapeUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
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

/**
 * The marina lift — a single-block vehicle lift for boats. It can only be placed with water one block down in each of the
 * three cells in front of it; right-clicking it opens the vehicle lift menu.
 */
public class MarinaLiftBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /** Number of cells in front of the lift that must hold water. */
    public static final int REQUIRED_WATER = 3;

    /**
     * The default state faces NORTH; placement then replaces this with the facing worked out from
     * the player.
     */
    public MarinaLiftBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283825_)
                .m_60913_(3.5F, 6.0F)
                .m_60955_()
                .m_60999_());
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH));
    }

    /**
     * The facing must be registered here, or the default state set in the constructor and the
     * facing chosen at placement could not hold it.
     */
    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    // A 4-pixel-thick post along one side, rotated to the block's facing.
    private static final VoxelShape POST_SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 4.0D, 16.0D, 16.0D);

    /**
     * Both shape methods return the same rotated post, so what the player collides with matches
     * the outline they can target.
     */
    @Override
    public @NotNull VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level,
                                       @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return VoxelShapeUtil.rotate(POST_SHAPE, state.m_61143_(f_54117_));
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level,
                                       @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return VoxelShapeUtil.rotate(POST_SHAPE, state.m_61143_(f_54117_));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face back toward the placing player.
        Direction facing = ctx.m_8125_().m_122424_();
        // Refuse placement without water in front.
        if (!hasWaterInFront(ctx.m_43725_(), ctx.m_8083_(), facing)) {
            // Returning null here cancels the placement, so no block is put down and no block
            // entity is created.
            return null;
        }
        return this.m_49966_().m_61124_(f_54117_, facing);
    }

    /**
     * Whether the {@link #REQUIRED_WATER} cells stepping away from {@code pos} (opposite {@code facing}), one block down,
     * all hold water.
     */
    public static boolean hasWaterInFront(LevelReader level, BlockPos pos, Direction facing) {
        // The cells checked run away from the player. A player looking NORTH gives a facing of
        // SOUTH, so ahead is NORTH and the cells are pos.north(1), north(2) and north(3), each one
        // block down.
        Direction ahead = facing.m_122424_();
        for (int i = 1; i <= REQUIRED_WATER; i++) {
            BlockPos check = pos.m_5484_(ahead, i).m_7495_();
            // Any fluid tagged as water counts, and the first cell without it ends the check with
            // false.
            if (!level.m_6425_(check).m_205070_(FluidTags.f_13131_)) return false;
        }
        return true;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new MarinaLiftBlockEntity(pos, state);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                              @NotNull Player player, @NotNull InteractionHand hand,
                                              @NotNull BlockHitResult hit) {
        // The client reports success without doing anything; the checks and the menu are handled
        // by the server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        // If the block entity is missing or is not a VehicleLiftBlockEntity, the click is passed
        // on and nothing happens.
        if (!(level.m_7702_(pos) instanceof VehicleLiftBlockEntity lift)) return InteractionResult.PASS;

        // Servicing is requested before the check below, so the check sees the stage that results
        // from this request.
        lift.enterServicing();
        // Only a lift that is not in SERVICING and still holds a vehicle is refused; a lift with
        // no vehicle opens the menu whatever its stage.
        if (lift.progress().stage() != AssemblyStage.SERVICING && lift.getServicedVehicle() != null) {
            sp.m_5661_(Component.m_237115_("screen.navsmotorsinc.lift.cannot_service"), true);
            return InteractionResult.CONSUME;
        }

        MenuProvider provider = new SimpleMenuProvider(
                (id, inv, p) -> new VehicleLiftMenu(id, inv, lift),
                Component.m_237115_("container.navsmotorsinc.vehicle_lift"));
        // The lift's position is written into the extra data sent with the open-screen request.
        NetworkHooks.openScreen(sp, provider, buf -> buf.m_130064_(pos));
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level,
                                                                  @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        // Only the marina lift entity type gets a ticker, which forwards each tick to the lift's
        // own tick; any other type gets null and does not tick.
        return type == NavTileEntities.MARINA_VEHICLE_LIFT.get()
                ? (lvl, p, s, be) -> ((VehicleLiftBlockEntity) be).tick(lvl, p, s)
                : null;
    }
}
