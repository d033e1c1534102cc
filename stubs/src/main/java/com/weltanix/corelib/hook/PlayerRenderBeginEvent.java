// Replaces corelib's PlayerRenderBeginEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

// Posted when a player starts being drawn, after the pose stack is set up for it.
public class PlayerRenderBeginEvent extends Event {
    private final Player player;
    private final PoseStack poseStack;
    private final VertexConsumer vertices;
    private final float partialTick;

    public PlayerRenderBeginEvent(Player player, PoseStack poseStack, VertexConsumer vertices, float partialTick) {
        this.player = player;
        this.poseStack = poseStack;
        this.vertices = vertices;
        this.partialTick = partialTick;
    }

    public Player player() {
        return player;
    }

    public PoseStack poseStack() {
        return poseStack;
    }

    public VertexConsumer vertices() {
        return vertices;
    }

    public float partialTick() {
        return partialTick;
    }
}
