// Stand-in for Minecraft's LivingEntity: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

public class LivingEntity {
}
