package com.weltanix.vehicle.block.lift;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * The cells a lift occupies in the world, as flat {@code (dx, 0, dz)} offsets from its <b>master</b> block (the master
 * cell itself is not included). Octagon footprints are symmetric and never rotate; rectangle footprints are authored
 * facing NORTH and rotated into the lift's facing.
 */
public final class LiftFootprint {

    private final List<BlockPos> offsets;
    private final boolean rotates;
    private final double centerX;
    private final double centerZ;

    private LiftFootprint(List<BlockPos> offsets, boolean rotates, double centerX, double centerZ) {
        this.offsets = offsets;
        this.rotates = rotates;
        this.centerX = centerX;
        this.centerZ = centerZ;
    }

    /** A square footprint {@code (2*radius+1)^2} with the four outer corners cut to form an octagon. */
    public static LiftFootprint octagon(int radius) {
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The master cell is never part of a footprint, so radius 0 gives an empty list.
                if (dx == 0 && dz == 0) continue;
                int ax = Math.abs(dx);
                int az = Math.abs(dz);
                // Example, radius 2: the 5x5 square minus the centre is 24 cells. Cutting (±2,±1),
                // (±1,±2) and (±2,±2) removes 12, leaving 12. With radius 1 every non-centre cell
                // counts as a corner, so the footprint is empty.
                boolean corner = (ax == radius && az >= radius - 1) || (az == radius && ax >= radius - 1);
                if (corner) continue;
                out.add(new BlockPos(dx, 0, dz));
            }
        }
        return new LiftFootprint(out, false, 0, 0);
    }

    /** A plain {@code (maxX-minX+1) x (maxZ-minZ+1)} rectangle that rotates with the lift's facing. */
    public static LiftFootprint rectangle(int minX, int maxX, int minZ, int maxZ) {
        List<BlockPos> out = new ArrayList<>();
        for (int dx = minX; dx <= maxX; dx++) {
            for (int dz = minZ; dz <= maxZ; dz++) {
                // The master is skipped even inside the rectangle. If the bounds do not contain
                // (0,0), the master sits outside its own footprint.
                if (dx == 0 && dz == 0) continue;
                out.add(new BlockPos(dx, 0, dz));
            }
        }
        // Example: rectangle(-1, 1, 0, 3) gives a centre of (0.0, 1.5).
        return new LiftFootprint(out, true, (minX + maxX) / 2.0, (minZ + maxZ) / 2.0);
    }

    /** Rotate a cell offset (authored facing NORTH) into {@code facing}. */
    public static BlockPos rotate(BlockPos off, Direction facing) {
        return switch (facing) {
            // Example: NORTH offset (1,0,-2) becomes (-1,0,2) for SOUTH, (-2,0,-1) for WEST and
            // (2,0,1) for EAST. UP and DOWN fall to the default and stay unchanged.
            case SOUTH -> new BlockPos(-off.m_123341_(), off.m_123342_(), -off.m_123343_());
            case WEST -> new BlockPos(off.m_123343_(), off.m_123342_(), -off.m_123341_());
            case EAST -> new BlockPos(-off.m_123343_(), off.m_123342_(), off.m_123341_());
            default -> off;
        };
    }

    /** The offsets rotated into {@code facing}, or unchanged for a footprint that does not rotate. */
    public List<BlockPos> placed(Direction facing) {
        // Non-rotating footprints hand back their internal list itself, so callers must not modify
        // it.
        if (!rotates) return offsets;
        List<BlockPos> out = new ArrayList<>(offsets.size());
        for (BlockPos off : offsets) {
            out.add(rotate(off, facing));
        }
        return out;
    }

    /**
     * {@code true} iff every part cell is replaceable and neither the player's position nor the block above it lies in
     * the footprint.
     */
    public boolean canPlace(LevelReader level, BlockPos master, @Nullable BlockPos playerPos, Direction facing) {
        for (BlockPos off : placed(facing)) {
            BlockPos p = master.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_());
            if (!level.m_8055_(p).m_247087_()) return false;
            // Only the player's own cell and the one above are checked. The master cell is not
            // checked against the player here.
            if (playerPos != null && (p.equals(playerPos) || p.equals(playerPos.m_7494_()))) return false;
        }
        return true;
    }

    /**
     * Locate the master (a {@code masterBlock} whose own stored facing is {@code facing}) whose footprint contains
     * {@code partPos}; the first match is returned.
     */
    @Nullable
    public BlockPos findMaster(LevelReader level, BlockPos partPos, Direction facing, Block masterBlock,
                               DirectionProperty facingProp) {
        for (BlockPos off : placed(facing)) {
            // Runs the footprint backwards: if partPos = master + off, then master = partPos -
            // off. The first candidate holding a matching master wins.
            BlockPos candidate = partPos.m_7918_(-off.m_123341_(), -off.m_123342_(), -off.m_123343_());
            BlockState s = level.m_8055_(candidate);
            if (s.m_60713_(masterBlock) && s.m_61143_(facingProp) == facing) {
                return candidate;
            }
        }
        return null;
    }
}
