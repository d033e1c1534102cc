// Stand-in for Minecraft's Item: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
}
