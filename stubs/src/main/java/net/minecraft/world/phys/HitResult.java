// Stand-in for Minecraft's HitResult: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys;

public class HitResult {
    public static enum Type {
        ;
    }
}
