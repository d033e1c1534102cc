// Stand-in for Minecraft's Slot: plain, just enough for this mod to run without the game.
package net.minecraft.world.inventory;

public class Slot {
}
