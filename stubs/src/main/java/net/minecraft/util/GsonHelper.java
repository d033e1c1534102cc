// Stand-in for Minecraft's GsonHelper: plain, just enough for this mod to run without the game.
package net.minecraft.util;

public class GsonHelper {
}
