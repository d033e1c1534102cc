package com.weltanix.vehicle.item;

import com.weltanix.vehicle.block.lift.LiftFootprint;
import com.weltanix.vehicle.block.lift.LiftScrewShapes;
import com.weltanix.vehicle.client.ScrewGunClient;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavSounds;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Scans a connected block region for a known shape, opens the screw gun screen on shift-right-click,
 * and converts the region into its master block on use.
 */
public class ScrewGunItem extends Item {

    /** Max blocks to scan before giving up. */
    private static final int MAX_REGION = 600;

    public ScrewGunItem(Properties properties) {
        super(properties);
    }

    /** True for the block types allowed in a build region. */
    private static boolean isBuildBlock(BlockState state) {
        return state.m_60713_(NavBlocks.PAD.get())
                || state.m_60713_(NavBlocks.PAD_SLAB.get())
                || state.m_60713_(NavBlocks.LIFT_POST.get())
                || state.m_60713_(NavBlocks.LIFT_FLOOR.get())
                || state.m_60713_(NavBlocks.MULTIBLOCK_CASING.get())
                || state.m_60713_(NavBlocks.SLAB_MULTIBLOCK.get())
                || state.m_60713_(Blocks.f_50058_);
    }

    // ── Mode: shift-right-click opens the screw gun screen (client-only screen) ──────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without sneaking the stack goes back untouched, leaving block clicks to the use-on path
        // below.
        if (!player.m_6144_()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Only the client opens the screen; the server just agrees the interaction consumed.
        if (level.m_5776_()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ScrewGunClient::openScreen);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    // ── Mode: normal right-click on a block scans and converts the region ────────────────────────

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos clicked = ctx.m_8083_();

        // Only act on actual build blocks; anything else passes through to default use, as does a
        // sneaking player's click, which is the screen's (m_7203_ above).
        if (!isBuildBlock(level.m_8055_(clicked)) || ctx.m_43723_() != null && ctx.m_43723_().m_6144_()) {
            return InteractionResult.PASS;
        }

        // The action happens server-side; the client just shows the swing and waits for the result.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // Null means the fill hit MAX_REGION; that is reported exactly like a region that matches
        // no shape.
        Map<BlockPos, Block> region = floodFill(level, clicked);
        if (region == null) {
            message(ctx, "screen.navsmotorsinc.screw_gun.no_shape");
            return InteractionResult.CONSUME;
        }
        // Without a player, facingOrder falls back to the fixed HORIZONTAL order.
        Direction playerFacing = ctx.m_43723_() != null ? ctx.m_43723_().m_6350_() : null;

        // Shapes are tried in the order all() returns them, and the first match wins.
        for (LiftScrewShapes.Shape shape : LiftScrewShapes.all()) {
            Match m = tryMatch(shape, region, playerFacing);
            if (m != null) {
                // Wipe region to air, then place master.
                for (BlockPos p : region.keySet()) {
                    // Flags 3 plus 32 update neighbours and clients while keeping the removed
                    // blocks from dropping items.
                    level.m_7731_(p, Blocks.f_50016_.m_49966_(), 35);
                }
                Block master = shape.liftMaster();
                BlockState masterState = master.m_49966_()
                        .m_61124_(HorizontalDirectionalBlock.f_54117_, m.facing);
                level.m_7731_(m.master, masterState, 3);
                // Run the master's placement hook as if the player had placed it.
                master.m_6402_(level, m.master, masterState, ctx.m_43723_(), ItemStack.f_41583_);
                level.m_5594_(null, m.master, NavSounds.BLOCK_LIFT_TIRE_GUN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                message(ctx, "screen.navsmotorsinc.screw_gun.done");
                return InteractionResult.CONSUME;
            }
        }
        message(ctx, "screen.navsmotorsinc.screw_gun.no_shape");
        return InteractionResult.CONSUME;
    }

    /** Collects the 6-connected region of build blocks starting at {@code start}, or null if too large. */
    @Nullable
    private static Map<BlockPos, Block> floodFill(Level level, BlockPos start) {
        // The start block is added without an isBuildBlock check, so callers must check it first.
        Map<BlockPos, Block> out = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        out.put(start, level.m_8055_(start).m_60734_());

        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            // Only the six face neighbours connect; blocks touching by an edge or corner join
            // separately.
            for (Direction d : Direction.values()) {
                BlockPos next = cur.m_121945_(d);
                if (out.containsKey(next)) continue;
                BlockState bs = level.m_8055_(next);
                if (!isBuildBlock(bs)) continue;
                // Checked before each insert, so a region of exactly MAX_REGION blocks is accepted
                // and one more block returns null.
                if (out.size() >= MAX_REGION) return null;
                out.put(next, bs.m_60734_());
                queue.add(next);
            }
        }
        return out;
    }

    @Nullable
    private static Match tryMatch(LiftScrewShapes.Shape shape, Map<BlockPos, Block> region, @Nullable Direction playerFacing) {
        // matches() only checks shape cells, so this size check is what rules out extra blocks in
        // the region.
        if (shape.cells().size() != region.size()) return null;

        // Use the shape's first cell as the pivot to anchor candidate master positions.
        Map.Entry<BlockPos, Block> pivot = shape.cells().entrySet().iterator().next();
        // Any cell can serve as pivot, since a real match must put it on some region block of the
        // same type.
        BlockPos pv = pivot.getKey();
        Block pvBlock = pivot.getValue();

        // Non-rotating shapes are only tried facing north.
        Direction[] facings = shape.rotates() ? facingOrder(playerFacing) : new Direction[]{Direction.NORTH};

        for (Direction facing : facings) {
            BlockPos rp = LiftFootprint.rotate(pv, facing);
            for (Map.Entry<BlockPos, Block> entry : region.entrySet()) {
                // Blocks are compared by identity; only region blocks of the pivot's type are
                // tried as anchors.
                if (entry.getValue() != pvBlock) continue;
                // The master is the candidate block minus the rotated pivot offset; a pivot
                // rotated to (1,0,2) on a block at (10,64,5) gives (9,64,3).
                BlockPos master = entry.getKey().m_7918_(-rp.m_123341_(), -rp.m_123342_(), -rp.m_123343_());
                if (matches(shape, master, facing, region)) return new Match(master, facing);
            }
        }
        return null;
    }

    /** Fallback facing order when the player's facing is unknown or vertical. */
    private static final net.minecraft.core.Direction[] HORIZONTAL = {
            net.minecraft.core.Direction.NORTH, net.minecraft.core.Direction.SOUTH,
            net.minecraft.core.Direction.EAST, net.minecraft.core.Direction.WEST
    };

    /** The player's facing first, then the remaining horizontal directions. */
    private static Direction[] facingOrder(@Nullable Direction pf) {
        if (pf == null || pf.m_122434_().m_122478_()) return HORIZONTAL;
        // The player's facing comes first, so it wins when the shape fits in more than one
        // orientation.
        return new Direction[]{
                pf,
                pf.m_122428_(),
                pf.m_122424_(),
                pf.m_122427_()
        };
    }

    private static boolean matches(LiftScrewShapes.Shape shape, BlockPos master, Direction facing, Map<BlockPos, Block> region) {
        for (Map.Entry<BlockPos, Block> cell : shape.cells().entrySet()) {
            BlockPos rp = LiftFootprint.rotate(cell.getKey(), facing);
            BlockPos world = master.m_7918_(rp.m_123341_(), rp.m_123342_(), rp.m_123343_());
            // Positions outside the region give null, which never equals a shape block.
            if (region.get(world) != cell.getValue()) return false;
        }
        return true;
    }

    /**
     * master is the world position for the master block; facing is the rotation that matched.
     */
    private record Match(BlockPos master, Direction facing) {}

    private static void message(UseOnContext ctx, String key) {
        if (ctx.m_43723_() != null) {
            ctx.m_43723_().m_5661_(Component.m_237115_(key), true);
        }
    }
}
