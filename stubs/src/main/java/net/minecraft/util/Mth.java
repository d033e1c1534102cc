// Stand-in for Minecraft's Mth: plain, just enough for this mod to run without the game.
package net.minecraft.util;

public class Mth {
}
