// Stand-in for Minecraft's RegistryAccess: plain, just enough for this mod to run without the game.
package net.minecraft.core;

public class RegistryAccess {
}
