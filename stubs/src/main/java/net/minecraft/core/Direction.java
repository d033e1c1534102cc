// Stand-in for Minecraft's Direction: plain, just enough for this mod to run without the game.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1, Axis.Y),
    UP(0, 1, 0, -1, Axis.Y),
    NORTH(0, 0, -1, 2, Axis.Z),
    SOUTH(0, 0, 1, 0, Axis.Z),
    WEST(-1, 0, 0, 1, Axis.X),
    EAST(1, 0, 0, 3, Axis.X);

    final int dx;
    final int dy;
    final int dz;
    // Horizontal index: SOUTH 0, WEST 1, NORTH 2, EAST 3 (vertical: -1).
    private final int index2d;
    private final Axis axis;

    Direction(int dx, int dy, int dz, int index2d, Axis axis) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.index2d = index2d;
        this.axis = axis;
    }

    public int m_122429_() { return dx; }
    public int m_122431_() { return dz; }

    public int m_122416_() { return index2d; }

    public Axis m_122434_() { return axis; }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Yaw in degrees: SOUTH 0, WEST 90, NORTH 180, EAST 270. */
    public float m_122435_() { return (index2d & 3) * 90.0F; }

    /** Clockwise seen from above: NORTH, EAST, SOUTH, WEST. */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public enum Axis {
        X, Y, Z;

        public boolean m_122478_() { return this == Y; }
        public boolean m_122479_() { return this != Y; }
    }
}
