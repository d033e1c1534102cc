// Stand-in for Minecraft's Entity: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

public class Entity {
    public static enum RemovalReason {
        ;
    }
}
