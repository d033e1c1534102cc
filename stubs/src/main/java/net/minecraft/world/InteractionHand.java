// Stand-in for Minecraft's InteractionHand: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
