// Stand-in for Minecraft's Vec3: plain, just enough for this mod to run without the game.
package net.minecraft.world.phys;

public class Vec3 {
}
