// Stand-in for Minecraft's FeatureFlags: plain, just enough for this mod to run without the game.
package net.minecraft.world.flag;

public class FeatureFlags {
}
