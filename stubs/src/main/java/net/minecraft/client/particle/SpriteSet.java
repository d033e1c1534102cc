// Stand-in for Minecraft's SpriteSet: plain, just enough for this mod to run without the game.
package net.minecraft.client.particle;

public interface SpriteSet {
}
