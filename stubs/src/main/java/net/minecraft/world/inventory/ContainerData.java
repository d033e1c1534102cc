// Stand-in for Minecraft's ContainerData: plain, just enough for this mod to run without the game.
package net.minecraft.world.inventory;

public interface ContainerData {
}
