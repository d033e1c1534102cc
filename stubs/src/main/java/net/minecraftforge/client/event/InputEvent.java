// Stand-in for Forge's InputEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Input events, posted by the client on MinecraftForge.EVENT_BUS. */
public class InputEvent extends Event {
    /** A keyboard key changed: GLFW key code and action (GLFW_PRESS/RELEASE/REPEAT). */
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }

    /**
     * The attack (button 0), use (1) or pick-block (2) key fired; canceling stops the vanilla
     * action, and shouldSwingHand says whether the hand still swings.
     */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private boolean handSwing = true;

        public InteractionKeyMappingTriggered(int button, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public boolean isUseItem() {
            return button == 1;
        }

        public void setSwingHand(boolean value) {
            handSwing = value;
        }

        public boolean shouldSwingHand() {
            return handSwing;
        }
    }
}
