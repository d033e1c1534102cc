// Stand-in for Minecraft's BooleanProperty: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {
}
