// Stand-in for Minecraft's TooltipFlag: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
