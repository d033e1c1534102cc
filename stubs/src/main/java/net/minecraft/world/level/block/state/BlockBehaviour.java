// Stand-in for Minecraft's BlockBehaviour: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    public static class Properties {
    }
}
