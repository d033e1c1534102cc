/*
 * Runs a two-block fueling station. The lower block (TOP false) holds a
 * FuelingStationTankBlockEntity. The upper block (TOP true) holds a FuelingStationBlockEntity
 * pump, and only the pump is given a ticker. Placing the lower block writes the upper block above
 * it, and breaking either block clears its partner. Right-clicks are routed by half: the lower
 * half passes the held item to Forge's FluidUtil against the tank, and the upper half moves the
 * pump's nozzle between an attached vehicle, a holding player and idle. Shapes are computed once
 * per state and then cached.
 */
package com.weltanix.vehicle.block;

import com.weltanix.vehicle.block.entity.FuelingStationBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationTankBlockEntity;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.util.VoxelShapeUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidUtil;

import org.jetbrains.annotations.NotNull;

public class FuelingStationBlock extends FacingEntityBlock {
    /**
     * False marks the lower tank half and true the upper pump half; it decides the shape, the
     * click handling, the block entity type and whether a ticker exists.
     */
    public static final BooleanProperty TOP = BooleanProperty.m_61465_("top");
    /**
     * Per-state shape memo shared by every instance. Its keys are limited to the block's finite
     * set of states, and ConcurrentHashMap keeps computeIfAbsent consistent if shapes are asked
     * for from several threads.
     */
    private static final Map<BlockState, VoxelShape> SHAPE_CACHE = new ConcurrentHashMap<>();

    public FuelingStationBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_60999_());
        // The default state has TOP false, so a plain placement puts down the lower half and
        // m_6402_ then adds the upper one.
        m_49959_(m_49965_().m_61090_()
                .m_61124_(DIRECTION, Direction.NORTH)
                .m_61124_(TOP, false));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // Keeps the parent's DIRECTION property before TOP is added; both must exist for the
        // default state set in the constructor.
        super.m_7926_(builder);
        builder.m_61104_(TOP);
    }

    /**
     * Both halves describe the same 32-pixel-tall body. The lower box spans 0 to 31 upward, and
     * the upper box spans -16 to 15, reaching down into the block below, so either half selects
     * the whole column.
     */
    private VoxelShape resolveShape(final BlockState state) {
        return SHAPE_CACHE.computeIfAbsent(state, blockState -> {
            VoxelShape shape = (blockState.m_61143_(TOP))
                    ? m_49796_(3, -16, 0, 13, 15, 16)
                    : m_49796_(3, 0, 0, 13, 31, 16);
            shape = VoxelShapeUtil.rotate(shape, Direction.EAST);
            // The array from VoxelShapeUtil.flatShapes is indexed by the facing's m_122416_ value,
            // so it must have an entry for every DIRECTION this block can carry.
            return VoxelShapeUtil.flatShapes(shape)[blockState.m_61143_(DIRECTION).m_122416_()];
        });
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState blockState, @NotNull BlockGetter blockReader,
            @NotNull BlockPos blockPos, @NotNull CollisionContext context) {
        return resolveShape(blockState);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState blockState, Level world, @NotNull BlockPos blockPos,
            @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        // Returns without touching the tank or the pump; every change below happens on the other
        // side only.
        if (world.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // Bottom half is the fuel tank: clicking with a fluid-bearing item fills/drains it.
        if (!blockState.m_61143_(TOP)) {
            // The hit face is passed as the side. A click with an item that moves no fluid returns
            // FAIL rather than falling through to the pump logic.
            return FluidUtil.interactWithFluidHandler(player, handIn, world, blockPos, hit.m_82434_())
                    ? InteractionResult.CONSUME : InteractionResult.FAIL;
        }

        // Top half is the pump: manage the hose.
        if (!(world.m_7702_(blockPos) instanceof FuelingStationBlockEntity pump)) {
            // Still reports SUCCESS when no pump entity exists, so the click is swallowed.
            return InteractionResult.SUCCESS;
        }

        Player nozzleHolder = pump.fuelTarget();
        boolean nozzleAttached = pump.getAttachedVehicle() != null;
        // Holders are compared by entity id rather than by reference.
        boolean iAmHolding = nozzleHolder != null && nozzleHolder.m_19879_() == player.m_19879_();
        boolean clickedNozzleSide = blockState.m_61143_(DIRECTION).m_122427_().equals(hit.m_82434_());
        // Order matters: an attached vehicle wins on any face and returns the nozzle; next, the
        // player already holding it puts it back. Only then does a click on the
        // DIRECTION.m_122427_() face hand the nozzle over. If another player holds it and nothing
        // is attached, that click moves it to this player.
        if (nozzleAttached) {
            pump.retrieveNozzle();
            clack(world, blockPos);
        } else if (iAmHolding) {
            pump.setFuelTarget(null);
            clack(world, blockPos);
        } else if (clickedNozzleSide) {
            pump.setFuelTarget(player);
            world.m_5594_(null, blockPos, SoundEvents.f_12019_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Shared sound for both ways the nozzle goes back to the pump.
     */
    private static void clack(Level world, BlockPos blockPos) {
        world.m_5594_(null, blockPos, SoundEvents.f_12066_, SoundSource.BLOCKS, 0.7F, 0.9F);
    }

    @Override
    public boolean m_7898_(@NotNull BlockState blockState, LevelReader worldIn, @NotNull BlockPos pos) {
        // Placement needs both this position and the one above to pass m_46859_.
        if (!worldIn.m_46859_(pos)) return false;
        // The space above must also be empty to hold the pump half.
        return worldIn.m_46859_(pos.m_7494_());
    }

    @Override
    public void m_6402_(Level worldIn, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            @NotNull ItemStack stack) {
        BlockState topState = state.m_61124_(TOP, true);
        // The upper half copies every property of the placed state, DIRECTION included, with only
        // TOP flipped.
        worldIn.m_46597_(pos.m_7494_(), topState);
    }

    @Override
    public void m_5707_(Level worldIn, @NotNull BlockPos pos, @NotNull BlockState state,
            @NotNull Player player) {
        boolean isTop = state.m_61143_(TOP);
        // The partner sits below an upper half and above a lower half.
        BlockPos otherPos = (isTop) ? pos.m_7495_() : pos.m_7494_();
        BlockState otherState = worldIn.m_8055_(otherPos);
        // Clears the partner only when it is this same block with the opposite TOP value, so an
        // unrelated block is never removed.
        if (otherState.m_60713_(this) && otherState.m_61143_(TOP) != isTop) {
            worldIn.m_7731_(otherPos, Blocks.f_50016_.m_49966_(), 35);
        }
        super.m_5707_(worldIn, pos, state, player);
    }

    @Override
    public @NotNull List<ItemStack> m_49635_(BlockState state, LootParams.@NotNull Builder builder) {
        // For the pump (top), pass the tank's block entity below into the loot context.
        if (!state.m_61143_(TOP)) return super.m_49635_(state, builder);
        // Upper-half drops read the f_81460_ position. When it is missing, the default drops are
        // used without the tank's entity.
        Vec3 tool = builder.m_287159_(LootContextParams.f_81460_);
        if (tool == null) return super.m_49635_(state, builder);
        // Steps one block down from that position to reach the tank half. Any block entity found
        // there is added to the loot context under f_81462_.
        BlockPos otherPos = BlockPos.m_274446_(tool).m_7495_();
        BlockEntity be = builder.m_287258_().m_7702_(otherPos);
        if (be != null) {
            builder = builder.m_287286_(LootContextParams.f_81462_, be);
        }
        return super.m_49635_(state, builder);
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos blockPos, BlockState blockState) {
        return blockState.m_61143_(TOP) ?
                new FuelingStationBlockEntity(blockPos, blockState) :
                new FuelingStationTankBlockEntity(blockPos, blockState);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(@NotNull Level worldIn,
            BlockState state, @NotNull BlockEntityType<T> type) {
        // Only the pump (top) half ticks.
        if (!state.m_61143_(TOP)) return null;
        // Picks the client or server tick method from the level's side and pairs it with the
        // GAS_PUMP entity type.
        BlockEntityTicker<FuelingStationBlockEntity> ticker = worldIn.m_5776_()
                ? ((lvl, pos, st, te) -> FuelingStationBlockEntity.onClientTick(lvl, pos, st, (FuelingStationBlockEntity) te))
                : ((lvl, pos, st, te) -> FuelingStationBlockEntity.onServerTick(lvl, pos, st, (FuelingStationBlockEntity) te));
        return createTickerHelper(type, NavTileEntities.GAS_PUMP.get(), ticker);
    }
}
