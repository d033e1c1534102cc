// Stand-in for Minecraft's MoverType: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER
}
