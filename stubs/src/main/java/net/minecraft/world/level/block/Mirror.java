// Stand-in for Minecraft's Mirror: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    // flips north and south
    LEFT_RIGHT,
    // flips east and west
    FRONT_BACK;

    /** The rotation that maps a direction onto its mirror image. */
    public Rotation m_54846_(Direction dir) {
        Direction.Axis axis = dir.m_122434_();
        if (this == LEFT_RIGHT && axis == Direction.Axis.Z) return Rotation.CLOCKWISE_180;
        if (this == FRONT_BACK && axis == Direction.Axis.X) return Rotation.CLOCKWISE_180;
        return Rotation.NONE;
    }
}
