// Replaces corelib's PlayerRenderFinishEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

// Posted after a player's model is drawn, with the pose stack still in the model's frame.
public class PlayerRenderFinishEvent extends Event {
    private final Player player;
    private final PoseStack poseStack;
    private final PlayerModel<?> model;

    public PlayerRenderFinishEvent(Player player, PoseStack poseStack, PlayerModel<?> model) {
        this.player = player;
        this.poseStack = poseStack;
        this.model = model;
    }

    public Player player() {
        return player;
    }

    public PoseStack poseStack() {
        return poseStack;
    }

    public PlayerModel<?> model() {
        return model;
    }
}
