// Stand-in for Minecraft's Resource: plain, just enough for this mod to run without the game.
package net.minecraft.server.packs.resources;

public class Resource {
}
