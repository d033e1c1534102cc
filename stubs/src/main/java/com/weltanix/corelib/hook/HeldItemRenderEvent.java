// Replaces corelib's HeldItemRenderEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class HeldItemRenderEvent extends Event {
    private final Entity holder;

    protected HeldItemRenderEvent(Entity holder) {
        this.holder = holder;
    }

    public Entity holder() {
        return holder;
    }

    // Posted before an entity's held item is drawn in the world; canceling skips that draw.
    @Cancelable
    public static class Before extends HeldItemRenderEvent {
        public Before(Entity holder) {
            super(holder);
        }
    }
}
