// Stand-in for Minecraft's DirectionProperty: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty {
}
