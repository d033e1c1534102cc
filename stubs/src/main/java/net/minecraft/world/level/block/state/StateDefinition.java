// Stand-in for Minecraft's StateDefinition: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
    }
}
