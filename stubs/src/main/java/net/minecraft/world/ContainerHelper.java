// Stand-in for Minecraft's ContainerHelper: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public class ContainerHelper {
}
