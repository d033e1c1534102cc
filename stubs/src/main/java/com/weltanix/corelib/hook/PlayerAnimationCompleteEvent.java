// Replaces corelib's PlayerAnimationCompleteEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

// Posted after a player model's angles are set up for a frame, so listeners can change the pose.
public class PlayerAnimationCompleteEvent extends Event {
    private final Player player;
    private final PlayerModel<?> model;
    private final float partialTick;

    public PlayerAnimationCompleteEvent(Player player, PlayerModel<?> model, float partialTick) {
        this.player = player;
        this.model = model;
        this.partialTick = partialTick;
    }

    public Player player() {
        return player;
    }

    public PlayerModel<?> model() {
        return model;
    }

    public float partialTick() {
        return partialTick;
    }
}
