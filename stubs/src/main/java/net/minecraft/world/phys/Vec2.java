// Stand-in for Minecraft's Vec2: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys;

/** Two floats; an entity's rotation vector holds (pitch, yaw). */
public class Vec2 {
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() { return "(" + x + ", " + y + ")"; }
}
