// Stand-in for Minecraft's DamageSource: plain, just enough for this mod to run without the game.
package net.minecraft.world.damagesource;

public class DamageSource {
}
