// Stand-in for Minecraft's InteractionResultHolder: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
