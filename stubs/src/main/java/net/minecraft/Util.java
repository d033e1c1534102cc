// Stand-in for Minecraft's Util: plain, just enough for this mod to run without the game.
package net.minecraft;

public class Util {
}
