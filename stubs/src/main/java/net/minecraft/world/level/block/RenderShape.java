// Stand-in for Minecraft's RenderShape: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
