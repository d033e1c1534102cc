// Stand-in for Minecraft's FastColor: plain, just enough for this mod to run without the game.
package net.minecraft.util;

public class FastColor {
}
