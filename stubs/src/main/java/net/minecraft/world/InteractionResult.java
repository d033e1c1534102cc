// Stand-in for Minecraft's InteractionResult: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public enum InteractionResult {
    ;
}
