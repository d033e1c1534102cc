// Stand-in for Minecraft's UseOnContext: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.context;

public class UseOnContext {
}
