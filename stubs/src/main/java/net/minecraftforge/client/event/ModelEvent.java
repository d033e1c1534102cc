// Stand-in for Forge's ModelEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    /** Posted by the host on the mod bus: extra models to load besides the items' and blocks'. */
    public static class RegisterAdditional extends ModelEvent {
        public void register(ResourceLocation model) {
        }
    }
}
