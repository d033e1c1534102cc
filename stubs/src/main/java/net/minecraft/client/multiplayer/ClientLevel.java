// Stand-in for Minecraft's ClientLevel: plain, just enough for this mod to run without the game.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
