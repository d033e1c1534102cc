// Stand-in for Minecraft's Camera: plain, just enough for this mod to run without the game.
package net.minecraft.client;

public class Camera {
}
