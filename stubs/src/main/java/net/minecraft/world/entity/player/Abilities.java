// Stand-in for Minecraft's Abilities: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity.player;

public class Abilities {
    // creative building: placing and using items does not use them up
    public boolean f_35937_;
}
