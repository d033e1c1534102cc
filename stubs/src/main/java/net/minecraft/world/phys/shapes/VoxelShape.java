// Stand-in for Minecraft's VoxelShape: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A shape made of boxes (block shapes use block-local coordinates, 0..1 for a full block). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }

    public boolean m_83281_() { return boxes.isEmpty(); }

    /** Smallest coordinate on the axis (+infinity when empty). */
    public double m_83288_(Direction.Axis axis) {
        double v = Double.POSITIVE_INFINITY;
        for (AABB b : boxes) v = Math.min(v, switch (axis) { case X -> b.f_82288_; case Y -> b.f_82289_; case Z -> b.f_82290_; });
        return v;
    }

    /** Largest coordinate on the axis (-infinity when empty). */
    public double m_83297_(Direction.Axis axis) {
        double v = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) v = Math.max(v, switch (axis) { case X -> b.f_82291_; case Y -> b.f_82292_; case Z -> b.f_82293_; });
        return v;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
