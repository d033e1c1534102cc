// Stand-in for Minecraft's BufferBuilder: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
}
