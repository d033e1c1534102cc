// Stand-in for Minecraft's RenderSystem: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
