package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.init.NavBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registry of screw-assembled structures — the pad lifts, the vehicle lift platforms, the lathe and the refinery — each
 * described as the blocks it is built from, keyed by its master block.
 */
public final class LiftScrewShapes {

    private LiftScrewShapes() {}

    /**
     * One screw-assembly shape.
     *
     * @param cells map of cell offset (relative to the master at {@code ZERO}) to the block placed there.
     * @param liftMaster the master block of the structure.
     * @param rotates whether the shape rotates with the master's facing.
     */
    public record Shape(Map<BlockPos, Block> cells, Block liftMaster, boolean rotates) {

        /** The lowest cell y-offset, never above the master's own layer. */
        public int minCellY() {
            // Starts at 0, so a shape whose cells all lie at or above the master still reports 0.
            int min = 0;
            for (BlockPos cell : cells.keySet()) {
                min = Math.min(min, cell.m_123342_());
            }
            return min;
        }
    }

    /**
     * Built lazily on the first call and never rebuilt. That first call resolves NavBlocks entries
     * with get(), so it must come after those blocks are registered.
     */
    private static List<Shape> cache;

    /** The shape whose master is {@code master}, or {@code null} if that master is not a scanned lift. */
    @Nullable
    public static Shape forMaster(Block master) {
        for (Shape s : all()) {
            // Blocks are compared by identity, and the first shape in list order wins.
            if (s.liftMaster() == master) return s;
        }
        return null;
    }

    /** All screw-assembled shapes (helipad and plane lifts, vehicle/heavy/motorcycle platforms, lathe, refinery). */
    public static List<Shape> all() {
        if (cache != null) return cache;
        List<Shape> list = new ArrayList<>();
        // Pads — the master cell and the footprint ring, all pad blocks.
        list.add(pad(HelipadLiftBlock.FOOTPRINT, NavBlocks.PAD_SLAB.get(), NavBlocks.HELIPAD_LIFT.get(), true));
        list.add(pad(PlaneLiftBlock.FOOTPRINT, NavBlocks.PAD.get(), NavBlocks.PLANE_LIFT.get(), true));
        // Platforms — posts + floor slabs.
        list.add(platform(VehicleLiftBlock.PART_OFFSETS, NavBlocks.VEHICLE_LIFT.get(), true));
        // The heavy lift passes false, so its master has no ZERO entry. revertShape then clears
        // that master to air instead of restoring a post.
        list.add(platform(HeavyVehicleLiftBlock.PART_OFFSETS, NavBlocks.HEAVY_VEHICLE_LIFT.get(), false));
        list.add(platform(MotorcycleLiftBlock.PART_OFFSETS, NavBlocks.MOTORCYCLE_VEHICLE_LIFT.get(), true));
        // Standalone multiblocks.
        list.add(lathe());
        list.add(refinery());
        cache = list;
        return cache;
    }

    /** A pad: the master cell plus every footprint cell, all {@code padBlock}. */
    private static Shape pad(LiftFootprint fp, Block padBlock, Block master, boolean rotates) {
        Map<BlockPos, Block> cells = new HashMap<>();
        cells.put(BlockPos.f_121853_, padBlock);
        // Offsets are kept in the NORTH frame because revertShape rotates every shape into the
        // actual facing.
        for (BlockPos off : fp.placed(Direction.NORTH)) {
            cells.put(off, padBlock);
        }
        return new Shape(cells, master, rotates);
    }

    /** The lathe: a casing at the master cell plus each {@link LatheBlock#PARTS} cell as casing, slab or glass. */
    private static Shape lathe() {
        Block casing = NavBlocks.MULTIBLOCK_CASING.get();
        Block slab = NavBlocks.SLAB_MULTIBLOCK.get();
        Block glass = Blocks.f_50058_;
        Map<BlockPos, Block> cells = new HashMap<>();
        cells.put(BlockPos.f_121853_, casing);
        for (LatheBlock.Part part : LatheBlock.PARTS) {
            // A switch expression over the enum must be exhaustive, so a new build kind without a
            // case here will not compile.
            cells.put(part.pos(), switch (part.build()) {
                case CASING -> casing;
                case SLAB -> slab;
                case GLASS -> glass;
            });
        }
        return new Shape(cells, NavBlocks.LATHE.get(), true);
    }

    /** The refinery: the master cell plus its {@link RefineryBlock#PARTS}, all casings. */
    private static Shape refinery() {
        Block casing = NavBlocks.MULTIBLOCK_CASING.get();
        Map<BlockPos, Block> cells = new HashMap<>();
        // Every refinery cell (incl. the controller's slot) is the same casing.
        cells.put(BlockPos.f_121853_, casing);
        for (BlockPos part : RefineryBlock.PARTS) {
            cells.put(part, casing);
        }
        return new Shape(cells, NavBlocks.REFINERY.get(), true);
    }

    /** A platform: a post at the master cell (if the master is a post) plus each {@link VehicleLiftBlock.PartOffset} as floor or post. */
    private static Shape platform(List<VehicleLiftBlock.PartOffset> offsets, Block master, boolean masterIsPost) {
        Block post = NavBlocks.LIFT_POST.get();
        Block floor = NavBlocks.LIFT_FLOOR.get();
        Map<BlockPos, Block> cells = new HashMap<>();
        if (masterIsPost) {
            cells.put(BlockPos.f_121853_, post);
        }
        for (VehicleLiftBlock.PartOffset po : offsets) {
            // A later entry for the same offset overwrites an earlier one, including a master post
            // at (0,0,0).
            cells.put(new BlockPos(po.dx(), po.dy(), po.dz()), po.slab() ? floor : post);
        }
        return new Shape(cells, master, true);
    }
}
