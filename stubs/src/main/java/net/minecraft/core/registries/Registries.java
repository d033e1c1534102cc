// Stand-in for Minecraft's Registries: plain, just enough for this mod to run without the game.
package net.minecraft.core.registries;

public class Registries {
}
