// Stand-in for Minecraft's AbstractContainerMenu: plain, just enough for this mod to run without the game.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
