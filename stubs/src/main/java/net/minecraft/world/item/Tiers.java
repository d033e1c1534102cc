// Stand-in for Minecraft's Tiers: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(0),
    STONE(1),
    IRON(2),
    DIAMOND(3),
    GOLD(0),
    NETHERITE(4);

    private final int level;

    Tiers(int level) { this.level = level; }

    @Override
    public int getLevel() { return level; }
}
