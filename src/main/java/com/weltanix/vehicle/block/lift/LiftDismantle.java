package com.weltanix.vehicle.block.lift;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Takes a lift (or other screw-assembled structure) apart: every cell its master placed is set back to its base block.
 * Only {@code broken} (the block the player actually broke) drops an item; the rest are replaced silently.
 *
 * <p>A re-entrancy guard stops the blocks changed here from triggering another revert while one is running.
 */
public final class LiftDismantle {

    private LiftDismantle() {}

    /**
     * Static, so one flag guards every level at once. It is cleared only in the finally blocks
     * below, so an exception mid-revert still releases it.
     */
    private static boolean active = false;

    /** Whether a lift is currently being torn down. */
    public static boolean isActive() {
        return active;
    }

    /**
     * Revert the master and every {@code footprint} cell placed against it (rotated by {@code facing}) to
     * {@code padBlock}, dropping the item only at the broken part's cell. Skips entirely if already reverting or run on
     * the client.
     */
    public static void revert(Level level, BlockPos master, Direction facing, LiftFootprint footprint,
                              Block padBlock, BlockPos broken) {
        if (active || level.m_5776_()) return;
        // Set before the first block change, so anything those changes trigger sees isActive() as
        // true and skips starting a second revert.
        active = true;
        try {
            // Revert the master cell first, then every footprint cell.
            revertCell(level, master, padBlock, broken);
            for (BlockPos off : footprint.placed(facing)) {
                // Footprint offsets are relative to the master and exclude it, which is why the
                // master is reverted separately just above.
                revertCell(level, master.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_()), padBlock, broken);
            }
        } finally {
            active = false;
        }
    }

    /**
     * Revert a scanned {@link LiftScrewShapes.Shape}: each cell (rotated by {@code facing}) is set back to the block the
     * shape lists for it, and only the broken cell drops that block as an item.
     */
    public static void revertShape(Level level, BlockPos master, Direction facing, LiftScrewShapes.Shape shape,
                                   BlockPos broken) {
        if (active || level.m_5776_() || shape == null) return;
        active = true;
        try {
            // A master cell that is not part of the shape is cleared to air without drops.
            if (!shape.cells().containsKey(BlockPos.f_121853_) && !master.equals(broken)) {
                level.m_7731_(master, Blocks.f_50016_.m_49966_(), 35);
            }
            for (Map.Entry<BlockPos, Block> e : shape.cells().entrySet()) {
                // Shape offsets are stored facing NORTH and are turned into the lift's real facing
                // before use.
                BlockPos rp = LiftFootprint.rotate(e.getKey(), facing);
                revertCell(level, master.m_7918_(rp.m_123341_(), rp.m_123342_(), rp.m_123343_()), e.getValue(), broken);
            }
        } finally {
            active = false;
        }
    }

    /** Replace {@code cell} with its base block, or drop that block as an item if it is the broken part. */
    private static void revertCell(Level level, BlockPos cell, Block padBlock, BlockPos broken) {
        if (cell.equals(broken)) {
            // The block at the broken cell is not set here; only the item is spawned there.
            Block.m_49840_(level, cell, new ItemStack(padBlock));
        } else {
            level.m_7731_(cell, padBlock.m_49966_(), 3);
        }
    }
}
