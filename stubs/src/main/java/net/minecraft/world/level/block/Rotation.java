// Stand-in for Minecraft's Rotation: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

public enum Rotation {
    ;
}
