// Stand-in for Minecraft's Lighting: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.platform;

public class Lighting {
}
