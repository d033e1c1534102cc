// Stand-in for Minecraft's Particle: plain, just enough for this mod to run without the game.
package net.minecraft.client.particle;

public class Particle {
}
