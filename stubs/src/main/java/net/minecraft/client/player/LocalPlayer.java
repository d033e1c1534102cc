// Stand-in for Minecraft's LocalPlayer: plain, just enough for this mod to run without the game.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

// The client's own player. Its movement input (f_20902_ forward, f_20900_ sideways) follows the movement keys.
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public boolean m_7578_() { return true; }

    // Forward: W minus S; sideways: A minus D (A is positive).
    public void applyInput(Options options) {
        this.f_20902_ = (options.f_92085_.m_90857_() ? 1f : 0f) - (options.f_92087_.m_90857_() ? 1f : 0f);
        this.f_20900_ = (options.f_92086_.m_90857_() ? 1f : 0f) - (options.f_92088_.m_90857_() ? 1f : 0f);
    }
}
