// Stand-in for Minecraft's DamageSources: plain, just enough for this mod to run without the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_268989_() { return new DamageSource("fall", null, null); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player); }
}
