// Stand-in for Minecraft's Tiers: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public enum Tiers {
    ;
}
