// Stand-in for Forge's FMLCommonSetupEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Posted by the host on the mod bus after registration and config loading. */
public class FMLCommonSetupEvent extends Event {
}
