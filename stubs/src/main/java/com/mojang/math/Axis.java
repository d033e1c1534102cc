// Stand-in for Minecraft's Axis: plain, just enough for this mod to run without the game.
package com.mojang.math;

public class Axis {
}
