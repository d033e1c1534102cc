// Stand-in for Minecraft's MobCategory: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
