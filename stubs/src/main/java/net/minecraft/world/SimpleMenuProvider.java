// Stand-in for Minecraft's SimpleMenuProvider: plain, just enough for this mod to run without the game.
package net.minecraft.world;

public class SimpleMenuProvider {
}
