package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.inventory.container.LatheMenu;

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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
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

// Master block of the lathe. Placing it also places the part blocks listed in PARTS;
// breaking it drops the contents and reverts the structure.
public class LatheBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /** What a lathe cell is built from before the screw gun assembles it. */
    public enum Build { CASING, SLAB, GLASS }

    /** One part cell: its offset from the master (authored facing NORTH) and what it is built from. */
    public record Part(BlockPos pos, Build build) {}

    /**
     * A cabinet 3 wide, 2 deep and 2 high, with the master at the bottom middle of the front row.
     * The front row carries the glass door above the master; the back row is topped with slabs.
     * Offsets are rotated by facing.
     */
    public static final List<Part> PARTS = List.of(
            // Front row, bottom and top.
            new Part(new BlockPos(-1, 0, 0), Build.CASING), new Part(new BlockPos(1, 0, 0), Build.CASING),
            new Part(new BlockPos(-1, 1, 0), Build.CASING), new Part(new BlockPos(0, 1, 0), Build.GLASS),
            new Part(new BlockPos(1, 1, 0), Build.CASING),
            // Back row, bottom and top.
            new Part(new BlockPos(-1, 0, 1), Build.CASING), new Part(new BlockPos(0, 0, 1), Build.CASING),
            new Part(new BlockPos(1, 0, 1), Build.CASING),
            new Part(new BlockPos(-1, 1, 1), Build.SLAB), new Part(new BlockPos(0, 1, 1), Build.SLAB),
            new Part(new BlockPos(1, 1, 1), Build.SLAB));

    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    /**
     * Hardness 3.5, blast resistance 6.0, no occlusion, and the right tool is needed for drops.
     */
    public LatheBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                .m_60913_(3.5F, 6.0F).m_60955_().m_60999_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        // The block entity renderer draws the whole machine and its animations.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    @NotNull
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos masterPos, @NotNull BlockState state, @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, masterPos, state, placer, stack);
        // Parts are placed only on the server. Flag 3 syncs them to clients and updates
        // neighbours.
        if (level.m_5776_()) return;
        Direction facing = state.m_61143_(f_54117_);
        for (Part part : PARTS) {
            // Each offset is turned by facing, and every part takes the master's facing, which
            // findMaster needs to find its way back here.
            BlockPos off = LiftFootprint.rotate(part.pos(), facing);
            BlockState partState = NavBlocks.LATHE_PART.get().m_49966_().m_61124_(f_54117_, facing);
            level.m_7731_(masterPos.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()), partState, 3);
        }
    }

    /**
     * Contents are dropped before super runs, because super removes the block entity once the
     * block changes. During an active dismantle nothing is dropped here.
     */
    @Override
    public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && !LiftDismantle.isActive()) {
            if (level.m_7702_(pos) instanceof LatheBlockEntity lathe) {
                lathe.dropContents(level, pos);
            }
            // The master's position is both origin and broken cell.
            LiftDismantle.revertShape(level, pos, state.m_61143_(f_54117_),
                    LiftScrewShapes.forMaster(this), pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    // Opens the lathe's workbench.
    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                     @NotNull BlockPos pos, @NotNull Player player,
                                     @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof LatheBlockEntity lathe) {
            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new LatheMenu(id, inv, lathe),
                    Component.m_237115_("container.navsmotorsinc.lathe"));
            // The position goes into the open packet so the client menu finds the same lathe.
            NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level,
                                                                 @NotNull BlockState state,
                                                                 @NotNull BlockEntityType<T> type) {
        // The cast holds because the type matched. The lathe's tick returns at once on the
        // client.
        return type == NavTileEntities.LATHE.get()
                ? (lvl, p, s, be) -> ((LatheBlockEntity) be).tick(lvl, p, s) : null;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new LatheBlockEntity(pos, state);
    }
}
