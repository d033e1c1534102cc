// Stand-in for Forge's RenderHandEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Before a first-person hand is drawn, on MinecraftForge.EVENT_BUS; canceling skips that hand. */
@Cancelable
public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    private final float partialTick;
    private final float swingProgress;

    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, float partialTick, float swingProgress) {
        this.hand = hand;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.swingProgress = swingProgress;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public float getSwingProgress() {
        return swingProgress;
    }
}
