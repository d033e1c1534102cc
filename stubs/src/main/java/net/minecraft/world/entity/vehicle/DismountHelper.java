// Stand-in for Minecraft's DismountHelper: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity.vehicle;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class DismountHelper {
    /**
     * A spot to stand in the cell pos: on top of what collides in the cell below/at pos, with room
     * for the entity type's box; null when there is no floor or no room.
     */
    public static Vec3 m_38441_(EntityType<?> type, Level level, BlockPos pos, boolean ignoreSize) {
        double floor = topOf(level, pos);
        if (Double.isNaN(floor)) floor = topOf(level, pos.m_7495_());
        if (Double.isNaN(floor)) return null;
        double cx = pos.m_123341_() + 0.5, cz = pos.m_123343_() + 0.5;
        double hw = ignoreSize ? 0.0 : type.getWidth() / 2.0;
        double h = ignoreSize ? 0.0 : type.getHeight();
        AABB box = new AABB(cx - hw, floor + 1.0E-4, cz - hw, cx + hw, floor + Math.max(h, 1.0E-3), cz + hw);
        if (!level.m_45756_(null, box)) return null;
        return new Vec3(cx, floor, cz);
    }

    /** The world y of the top of the cell's collision boxes, NaN when the cell has none. */
    private static double topOf(Level level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        if (s.m_60795_()) return Double.NaN;
        List<AABB> boxes = s.m_60734_().m_5939_(s, level, pos, new CollisionContext() { }).toAabbs();
        if (boxes.isEmpty()) return Double.NaN;
        double top = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) top = Math.max(top, b.f_82292_);
        return pos.m_123342_() + top;
    }
}
