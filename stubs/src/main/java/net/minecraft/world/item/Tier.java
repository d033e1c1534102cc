// Stand-in for Minecraft's Tier: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public interface Tier {
    /** Harvest level: higher tiers mine what lower ones do. */
    int getLevel();
}
