// Stand-in for Minecraft's HumanoidArm: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT;
}
