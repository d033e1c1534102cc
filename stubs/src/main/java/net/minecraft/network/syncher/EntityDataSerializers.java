// Stand-in for Minecraft's EntityDataSerializers: plain, just enough for this mod to run without the game.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
